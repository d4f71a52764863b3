package app.stream2;

import com.alvelix.client.MainActivity;

/**
 * Does nothing and returns unit for every kind.
 */
public final class NoOpAction implements A1.a_2 {
    public final int kind;

    public NoOpAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object a() {
        n1.l_2 unit = n1.l_2.a;
        switch (this.kind) {
            case 0:
                int i = MainActivity.ZERO;
                break;
        }
        return unit;
    }
}
