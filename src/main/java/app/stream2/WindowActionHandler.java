/*
 * Passes a Composer back into a MainActivity composable chosen by kind and returns Unit. The
 * changed flags are always computed from 1, never taken from the caller.
 */
package app.stream2;

import com.alvelix.client.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Invokes one of three MainActivity content functions, selected by kind.
public final class WindowActionHandler implements Function2 {
    public final int kind;
    public final MainActivity activity;

    /**
     * The middle argument is dropped. Only the activity and kind are kept: 0 for searchScreen, 1
     * for connectPanel, and anything else for screen.
     */
    public WindowActionHandler(MainActivity activity, int ignored, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object event, Object source) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        int kind = this.kind;
        Composer ev = (Composer) event;
        ((Integer) source).getClass();
        // The int argument is only checked through getClass, which throws on null; otherwise it
        // has no effect on the call.
        switch (kind) {
            case 0:
                int i = MainActivity.ZERO;
                activity.searchScreen(ev, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 1:
                int i2 = MainActivity.ZERO;
                activity.connectPanel(ev, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            default:
                int i3 = MainActivity.ZERO;
                activity.screen(ev, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }
}
