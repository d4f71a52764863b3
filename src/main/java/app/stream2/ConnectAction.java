package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a (F.p_2, Integer) call to MainActivity.macRow with the captured arguments. The Integer
 * is unboxed but not used.
 */
public final class ConnectAction implements Function2 {
    public final MainActivity activity;
    public final Y.f_2 session;
    public final String name;
    public final String token;
    public final LaunchAction target;
    public final A1.a_2 callback;
    public final int flags;

    public ConnectAction(MainActivity activity, Y.f_2 session, String name, String token, LaunchAction target, A1.a_2 callback, int flags) {
        this.activity = activity;
        this.session = session;
        this.name = name;
        this.token = token;
        this.target = target;
        this.callback = callback;
        this.flags = flags;
    }

    @Override public final Object invoke(Object p1, Object p2) {
        F.p_2 p = (F.p_2) p1;
        ((Integer) p2).intValue();
        int zero = MainActivity.stable;
        // The low bit is forced on before F.d_2.Q. The stored flags field is not changed.
        int _d = F.d_2.Q(flags|1);
        activity.macRow(session, name, token, target, callback, (F.p_2) p1, _d);
        return Unit.INSTANCE;
    }
}
