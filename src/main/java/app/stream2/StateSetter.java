/*
 * A lambda that writes a fixed value into a Compose MutableState: true for modes 0 and 2, false
 * for mode 1 and null for any other mode.
 */
package app.stream2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Responsible for: Sets a Compose state to a fixed value when its lambda is invoked.
public final class StateSetter implements Function0 {
    /**
     * Modes 0 and 2 behave the same. Any value other than 0, 1 or 2 writes null, so a state used
     * with that mode must accept null.
     */
    public final int mode;
    public final MutableState state;

    public StateSetter(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Object unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (mode) {
            case 0: {
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 1: {
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 2: {
                state.setValue(Boolean.TRUE);
                return unit;
            }
            default: {
                state.setValue(null);
                return unit;
            }
        }
    }
}
