package app.stream2;

import com.alvelix.client.MainActivity;

public final class MainActivityPayloadHandler implements A1.e_2 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityPayloadHandler(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.kind = i;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        F.p_2 p = (F.p_2) obj;
        ((Integer) obj2).getClass();
        int i = MainActivity.ZERO;
        // Setting the low bit means Q always receives an odd value.
        int flags = F.d_2.Q(this.kind | 1);
        this.activity.connectionIndicator(flags, p);
        return n1.l_2.a;
    }
}
