// Forwarder for R8's androidx.compose.foundation.g_2 = ScrollKt$scroll$2, the composed factory of Modifier.horizontalScroll(state, reverseScrolling), a class Java cannot create.
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class g_2(private val state: ScrollState, private val reverseScrolling: Boolean) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        modifier.horizontalScroll(state, reverseScrolling = reverseScrolling)
}
