// Forwarder for R8's C.u0_2.b (14 arguments) = material3 TextKt.Text--4IGK_g (17 parameters), cut down by R8 and named so Java cannot write it; hands on through C.TextForwarderKt.text.
package C;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public final class u0_2 {
    private u0_2() {}

    /**
     * The three ints after the composer are Text's $changed, $changed1 and $default; the default
     * mask counts Text's 17 parameters (fontStyle, textDecoration and onTextLayout were cut and
     * stay at their defaults).
     */
    public static void b(String text, Modifier modifier, long color, long fontSize, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, Object textAlign, long lineHeight, int overflow,
            boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        int align = textAlign == null ? 0 : ((I0.g_2) textAlign).a;
        // Unlike Text, drops changed and changed1: both go on as 0, so Text compares every
        // argument itself.
        TextForwarderKt.text(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, align,
                lineHeight, overflow, softWrap, maxLines, minLines, style, defaults, composer, 0, 0);
    }
}
