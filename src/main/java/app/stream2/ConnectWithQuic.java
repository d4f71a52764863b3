package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a (F.p_2, Integer) call to MainActivity.macCard. The Integer is unboxed but not used.
 */
public final class ConnectWithQuic implements Function2 {
    public final MainActivity activity;
    public final Y.f_2 session;
    public final float scale;
    public final String name;
    public final float ratio;
    public final A1.a_2 first;
    public final A1.a_2 second;
    public final int flags;

    /**
     * Parameter names do not match the fields, and thumbReady is not stored.
     */
    public ConnectWithQuic(MainActivity activity, Y.f_2 mac, float thumbBitrate, String thumbTransport, float thumbJpeg, A1.a_2 onPing,
            A1.a_2 onFrame, int thumbReady, int flags) {
        this.activity = activity;
        this.session = mac;
        this.scale = thumbBitrate;
        this.name = thumbTransport;
        this.ratio = thumbJpeg;
        this.first = onPing;
        this.second = onFrame;
        this.flags = flags;
    }

    @Override public final Object invoke(Object p1, Object p2) {
        F.p_2 p = (F.p_2) p1;
        ((Integer) p2).intValue();
        int _d = MainActivity.stable;
        // The value given to Q is always 1. flags is passed unchanged as the last argument.
        int _d3 = F.d_2.Q(1);
        // onPing here holds second, which is the constructor's onFrame. first, the constructor's
        // onPing, is passed before it, so the constructor's order is kept.
        A1.a_2 onPing = this.second;
        int framed = this.flags;
        activity.macCard(session, scale, name, ratio, first, onPing, (F.p_2) p1, _d3, framed);
        return Unit.INSTANCE;
    }
}
