// Forwarder for R8's u.e_2.a(size) = androidx.compose.foundation.shape.RoundedCornerShapeKt.RoundedCornerShape-0680j_4(Dp), a name Java cannot write.
package u

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    @JvmStatic fun a(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
}
