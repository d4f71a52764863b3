// Forwarder for R8's R.a_2.a(modifier, factory) = androidx.compose.ui.ComposedModifierKt.composed(modifier, inspectorInfo, factory) with the inspector argument cut.
package R;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectableValueKt;
import kotlin.jvm.functions.Function3;

public final class a_2 {
    private a_2() {}

    public static Modifier a(Modifier modifier, Function3 factory) {
        return ComposedModifierKt.composed(modifier, InspectableValueKt.getNoInspectorInfo(), factory);
    }
}
