// Forwarder for R8's F.d_2.N(block, composer, value) = androidx.compose.runtime.Updater.set-impl(composer, value, block), a name Java cannot write.
package F

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object d_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun N(block: Function2<*, *, Unit>, composer: Composer, value: Any?) {
        Updater<Any?>(composer).set(value, block as Any?.(Any?) -> Unit)
    }
}
