/*
 * Holds the arguments of one MainActivity.macActions call, so Compose can invoke it again for
 * recomposition. Each invoke replays the call with the composer it receives and returns Unit.
 */
package app.stream2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Responsible for: Recomposes MainActivity.macActions with the captured arguments.
public final class ScreenRecomposer implements Function2 {
    public final MainActivity activity;
    public final WindowInfo window;
    public final Function0 action;
    public final int flags;

    public ScreenRecomposer(int flags, Function0 action, MainActivity activity, WindowInfo window) {
        this.activity = activity;
        this.window = window;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int g = MainActivity.ZERO;
        ((Integer) changed).intValue();
        // The stored flags get their low bit set before updateChangedFlags: stored 6 becomes 7,
        // and stored 7 stays 7. The changed argument is only unboxed.
        activity.macActions(window, action, ((Composer) composer), RecomposeScopeImplKt.updateChangedFlags((this.flags | 1)));
        return Unit.INSTANCE;
    }
}
