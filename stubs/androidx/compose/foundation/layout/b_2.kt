// Forwarder for R8's merged androidx.compose.foundation.layout.b_2 = SizeKt/PaddingKt members whose names Java cannot write (value-class Dp) or that R8 cut down.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object b_2 {
    /** SizeKt.FillWholeMaxWidth (private) = Modifier.fillMaxWidth(). */
    @JvmField val a: Modifier = Modifier.fillMaxWidth()

    /** SizeKt.FillWholeMaxHeight (private) = Modifier.fillMaxHeight(). */
    @JvmField val b: Modifier = Modifier.fillMaxHeight()

    /** SizeKt.height-3ABfNKs. */
    @JvmStatic fun d(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** PaddingKt.padding-3ABfNKs. */
    @JvmStatic fun h(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** PaddingKt.padding-VpY3zN4. */
    @JvmStatic fun i(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /** PaddingKt.padding-qDBjuR0$default with bottom left at its default; mask bits 0..2 mark start/top/end as default. */
    @JvmStatic fun l(modifier: Modifier, start: Float, top: Float, end: Float, mask: Int): Modifier =
        modifier.padding(
            start = if (mask and 1 != 0) 0.dp else start.dp,
            top = if (mask and 2 != 0) 0.dp else top.dp,
            end = if (mask and 4 != 0) 0.dp else end.dp,
        )

    /** SizeKt.size-3ABfNKs. */
    @JvmStatic fun n(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /** SizeKt.size-VpY3zN4. */
    @JvmStatic fun o(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

    /** SizeKt.width-3ABfNKs. */
    @JvmStatic fun s(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}
