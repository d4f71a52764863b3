// Forwarder body for C.u0_2.b: calls material3 Text(...) (TextKt.Text--4IGK_g) with Text's $default mask applied to the arguments R8 left.
package C

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Boxes a packed TextUnit long (type in bits 32..39: 1 = sp, 2 = em). */
private fun textUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

private fun textAlign(value: Int): TextAlign? = when (value) {
    1 -> TextAlign.Left
    2 -> TextAlign.Right
    3 -> TextAlign.Center
    4 -> TextAlign.Justify
    5 -> TextAlign.Start
    6 -> TextAlign.End
    else -> null
}

private fun overflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** Bit i of [defaults] set means Text's parameter i takes its default. */
@Composable
fun text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
    letterSpacing: Long, textAlign: Int, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
    minLines: Int, style: TextStyle?, defaults: Int,
) {
    fun isDefault(index: Int) = defaults and (1 shl index) != 0
    Text(
        text = text,
        modifier = if (isDefault(1) || modifier == null) Modifier else modifier,
        color = if (isDefault(2)) Color.Unspecified else Color(color.toULong()),
        fontSize = if (isDefault(3)) TextUnit.Unspecified else textUnit(fontSize),
        fontWeight = if (isDefault(5)) null else fontWeight,
        fontFamily = if (isDefault(6)) null else fontFamily,
        letterSpacing = if (isDefault(7)) TextUnit.Unspecified else textUnit(letterSpacing),
        textAlign = if (isDefault(9)) null else textAlign(textAlign),
        lineHeight = if (isDefault(10)) TextUnit.Unspecified else textUnit(lineHeight),
        overflow = if (isDefault(11)) TextOverflow.Clip else overflow(overflow),
        softWrap = if (isDefault(12)) true else softWrap,
        maxLines = if (isDefault(13)) Int.MAX_VALUE else maxLines,
        minLines = if (isDefault(14)) 1 else minLines,
        style = if (isDefault(16) || style == null) androidx.compose.material3.LocalTextStyle.current else style,
    )
}
