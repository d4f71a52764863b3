// Forwarder for R8's C.N_2.a = material3 IconKt.Icon-ww6aTOc(ImageVector, String, Modifier, Color, Composer, int, int) with the default mask cut; a name Java cannot write.
package C

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object N_2 {
    @JvmStatic
    @Composable
    fun a(imageVector: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long) {
        Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))
    }
}
