// Stand-in for compose-ui's currentValueOf(node, local); hands colours back in the packed form the ripple code compares.
package app.node;

import androidx.compose.material3.RippleConfiguration;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import app.adapter.IndicationConfig;
import app.graphics.ColorValue;

public final class NodeLocals {
    private NodeLocals() {}

    public static Object currentValueOf(CompositionLocalConsumerModifierNode node, CompositionLocal<?> local) {
        Object value = CompositionLocalConsumerModifierNodeKt.currentValueOf(node, local);
        // Unlike the currentValueOf it forwards to, which returns the local's value itself, a
        // Color comes back wrapped as ColorValue and a RippleConfiguration as IndicationConfig.
        if (value instanceof Color) {
            return new ColorValue(value);
        }
        if (value instanceof RippleConfiguration) {
            return new IndicationConfig((RippleConfiguration) value);
        }
        return value;
    }
}
