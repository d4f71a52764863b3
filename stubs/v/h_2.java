// Forwarder for R8's v.h_2.a = androidx.compose.foundation.text.BasicTextFieldKt.BasicTextField(String, ...16 parameters...) with readOnly and decorationBox cut by R8 (both at their defaults, as the $default mask says).
package v;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.jvm.functions.Function1;

public final class h_2 {
    private h_2() {}

    public static void a(String value, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines,
            int minLines, VisualTransformation visualTransformation, Function1 onTextLayout,
            MutableInteractionSource interactionSource, Brush cursorBrush, Composer composer, int changed,
            int changed1, int defaults) {
        // readOnly is always false and decorationBox always null here, so the library uses these
        // values unless the matching bits of defaults are set.
        BasicTextFieldKt.BasicTextField(value, onValueChange, modifier, enabled, false, textStyle, keyboardOptions,
                keyboardActions, singleLine, maxLines, minLines, visualTransformation, onTextLayout, interactionSource,
                cursorBrush, null, composer, changed, changed1, defaults);
    }
}
