// Forwarder for R8's m.u_2.m(modifier, width, color, shape) = androidx.compose.foundation.BorderKt.border-xT4_qwU(Modifier, Dp, Color, Shape), a name Java cannot write.
package m

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object u_2 {
    @JvmStatic fun m(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)
}
