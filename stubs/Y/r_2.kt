// Forwarder for R8's Y.r_2.b/.c = androidx.compose.ui.graphics.Color.Companion.getBlack-0d7_KjU()/getWhite-0d7_KjU(), names Java cannot write.
package Y

import androidx.compose.ui.graphics.Color

object r_2 {
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.White.value.toLong()
}
