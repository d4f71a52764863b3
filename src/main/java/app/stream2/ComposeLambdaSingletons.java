package app.stream2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two shared, stateless content lambdas, one per kind. Reusing the same instances keeps them from
 * being recreated.
 */
public final class ComposeLambdaSingletons implements A1.f_2 {
    public static final ComposeLambdaSingletons closeButtonContent = new ComposeLambdaSingletons(0);
    public static final ComposeLambdaSingletons itemContent = new ComposeLambdaSingletons(1);
    public final int kind;

    public ComposeLambdaSingletons(int i) {
        this.kind = i;
    }

    @Override // A1.f_2
    public final Object h(Object obj, Object obj2, Object obj3) {
        n1.l_2 unit = n1.l_2.a;
        switch (this.kind) {
            case 0:
                q.N_2 textButtonScope = (q.N_2) obj;
                F.p_2 composer = (F.p_2) obj2;
                int intValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(textButtonScope, "$this$TextButton");
                // Drawing is skipped only when the flags masked with 17 equal 16 and the composer
                // check passes.
                if ((intValue & 17) == 16 && composer.x()) {
                    composer.L();
                } else {
                    C.u0_2.b("Close Window", null, Y.H_2.d(4294919482L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return unit;
            default:
                final r.c_2 lazyItemScope = (r.c_2) obj;
                F.p_2 composer2 = (F.p_2) obj2;
                int intValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
                if ((intValue2 & 17) == 16 && composer2.x()) {
                    composer2.L();
                } else {
                    // This list item draws nothing but this fixed 20 value passed to q.c_2.a.
                    q.c_2.a(composer2, androidx.compose.foundation.layout.b_2.d(R.n_2.a, 20));
                }
                return unit;
        }
    }
}
