// Stand-in for compose-ui's Color as the ripple colour code reads it: its packed value.
package app.graphics

import androidx.compose.ui.graphics.Color

class ColorValue(color: Any) {
    val value: Long = (color as Color).value.toLong()
}
