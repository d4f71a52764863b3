package app.stream2;

import com.alvelix.client.MainActivity;

// Invokes one of three MainActivity content functions, selected by kind.
public final class WindowActionHandler implements A1.e_2 {
    public final int kind;
    public final MainActivity activity;

    /**
     * The middle argument is ignored, and only kind picks the call.
     */
    public WindowActionHandler(MainActivity activity, int ignored, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object i(Object event, Object source) {
        n1.l_2 unit = n1.l_2.a;
        MainActivity activity = this.activity;
        int kind = this.kind;
        F.p_2 ev = (F.p_2) event;
        ((Integer) source).getClass();
        // Kind 0 calls searchScreen and kind 1 calls connectPanel. Any other kind calls screen,
        // and each receives F.d_2.Q(1).
        switch (kind) {
            case 0:
                int i = MainActivity.ZERO;
                activity.searchScreen(F.d_2.Q(1), ev);
                return unit;
            case 1:
                int i2 = MainActivity.ZERO;
                activity.connectPanel(F.d_2.Q(1), ev);
                return unit;
            default:
                int i3 = MainActivity.ZERO;
                activity.screen(F.d_2.Q(1), ev);
                return unit;
        }
    }
}
