package app.stream2;

import com.alvelix.client.MainActivity;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainContentLambda implements Function2 {
    public final int arity;
    public final MainActivity activity;

    public MainContentLambda(MainActivity activity, int i) {
        this.arity = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.arity) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of obj2 equal 2 and composer.x() is true, nothing is
                // emitted and composer.L() runs instead. Case 1 does the same.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    int ZERO = MainActivity.ZERO;
                    activity.screen(composer, 0);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ProvidableCompositionLocal staticValue = ColorSchemeKt.getLocalColorScheme();
                    // Case 1 wraps case 0: a MainContentLambda with arity 0 is passed in, so
                    // activity.screen runs inside this call. Both cases return the same unit
                    // value.
                    C.Q_2.a(new C.C_2(E.a_2.t, E.a_2.j, E.a_2.u, E.a_2.k, E.a_2.e, E.a_2.w, E.a_2.l, E.a_2.x,
                            E.a_2.m, E.a_2.H, E.a_2.p, E.a_2.I, E.a_2.q, E.a_2.a, E.a_2.g, E.a_2.y, E.a_2.n,
                            E.a_2.G, E.a_2.o, E.a_2.t, E.a_2.f, E.a_2.d, E.a_2.b, E.a_2.h, E.a_2.c, E.a_2.i,
                            E.a_2.r, E.a_2.s, E.a_2.v, E.a_2.z, E.a_2.F, E.a_2.A, E.a_2.B, E.a_2.C, E.a_2.D,
                            E.a_2.E_3), null, null,
                            N.g_2.b(-1891242969, new MainContentLambda(activity, 0), composer), composer, 3072);
                }
                return unit;
            }
        }
    }
}
