// Forwarder for R8's d0.d_2 = ImageVector.Builder construction as material-icons' materialIcon() does it, and its addPath-oIyEayM$default (materialPath), which Java cannot call (Dp/Color/value-class parameters).
package d0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

object d_2 {
    /** ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f), the sizes materialIcon() uses. */
    @JvmStatic fun c(name: String): ImageVector.Builder =
        ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)

    /** ImageVector.Builder.addPath-oIyEayM$default(pathData, fill) with the other arguments at their defaults. */
    @JvmStatic fun a(builder: ImageVector.Builder, pathData: List<PathNode>, fill: Brush): ImageVector.Builder =
        builder.addPath(pathData = pathData, fill = fill)
}
