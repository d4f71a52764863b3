// Forwarder for R8's C.s_2.b = material3 AndroidMenu_androidKt.DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors, contentPadding, interactionSource, Composer, int, int), three parameters and the default mask cut by R8.
package C;

import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class s_2 {
    private s_2() {}

    /**
     * Unlike DropdownMenuItem, ignores the modifier, enabled flag and both icons passed in.
     */
    public static void b(Function2 text, Function0 onClick, Modifier modifier, boolean enabled, Function2 leadingIcon,
            Function2 trailingIcon, Composer composer, int changed) {
        // Every parameter after onClick keeps its default (mask bits 2..8).
        AndroidMenu_androidKt.DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, null, null,
                null, composer, changed, 0x1FC);
    }
}
