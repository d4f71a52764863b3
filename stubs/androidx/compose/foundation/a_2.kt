// Forwarder for R8's androidx.compose.foundation.a_2 = BackgroundKt.background-bw27NRU and ClickableKt.clickable-XHw0xAI$default, names Java cannot write.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Unlike the clickable-XHw0xAI$default it stands for, e takes no role argument, so the role always
 * stays at its default of null.
 */
object a_2 {
    /** BackgroundKt.background-bw27NRU(modifier, color, shape). */
    @JvmStatic fun b(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.background(Color(color.toULong()), shape)

    /** ClickableKt.clickable-XHw0xAI$default(modifier, enabled, onClickLabel, role, onClick, mask): mask bits 0..2 mark enabled/label/role as default. */
    @JvmStatic fun e(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<Unit>, mask: Int): Modifier =
        modifier.clickable(
            enabled = if (mask and 1 != 0) true else enabled,
            onClickLabel = if (mask and 2 != 0) null else onClickLabel,
            onClick = onClick,
        )
}
