package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.stream2.StreamControls;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of StreamControls.Content: composes the bar again with the changed value it was
 * first called with, its low bit forced on.
 */
public final class RestartContent implements Function2 {
    public final StreamControls controls;
    public final int changed;

    public RestartContent(StreamControls controls, int changed) {
        this.controls = controls;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object ignored) {
        controls.Content((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
