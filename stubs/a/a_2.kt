// Forwarder for R8's a.a_2.a = material-icons KeyboardArrowDownKt._keyboardArrowDown, the private cache of Icons.Filled.KeyboardArrowDown that Java cannot reach.
package a

import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    @JvmField var a: ImageVector? = null
}
