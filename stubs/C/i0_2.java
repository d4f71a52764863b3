// Forwarder for R8's C.i0_2.d = material3 ButtonKt.TextButton(Function0, Modifier, boolean, Shape, ButtonColors, ButtonElevation, BorderStroke, PaddingValues, MutableInteractionSource, Function3, Composer, int, int), three parameters and the default mask cut by R8.
package C;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class i0_2 {
    private i0_2() {}

    /**
     * Unlike TextButton, ignores the modifier, enabled, shape, colors and elevation passed in; the
     * mask marks them default.
     */
    public static void d(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Function3 content, Composer composer, int changed) {
        // Every parameter between onClick and content keeps its default (mask bits 1..8).
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, content,
                composer, changed, 0x1FE);
    }
}
