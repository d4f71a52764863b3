// Forwarder for R8's new Y.O_2(color) = androidx.compose.ui.graphics.SolidColor(Color), a constructor Java cannot call (value-class parameter).
package Y

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

object O_2 {
    @JvmStatic fun a(color: Long): SolidColor = SolidColor(Color(color.toULong()))
}
