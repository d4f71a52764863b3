/*
 * A Function0 that does nothing and always returns Unit; kind is stored and switched on, but no
 * case has any effect.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

public final class NoOpAction implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public NoOpAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                int i = MainActivity.ZERO;
                break;
        }
        return unit;
    }
}
