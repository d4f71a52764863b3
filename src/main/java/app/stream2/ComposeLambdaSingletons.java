/*
 * Two shared composable content lambdas, picked by kind. One is the Close Window label used inside
 * a TextButton. The other is a list item that emits content through q.c_2.a with a modifier from
 * b_2.d set to 20. Each call takes the receiver scope, the Composer and an int of change flags,
 * and returns Unit. When the flags masked with 17 equal 16 and the composer reports it can skip,
 * neither draws anything and the earlier output is kept.
 */
package app.stream2;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaSingletons implements Function3 {
    /**
     * Holds no state beyond kind, so one instance per kind is shared by every caller.
     */
    public static final ComposeLambdaSingletons closeButtonContent = new ComposeLambdaSingletons(0);
    public static final ComposeLambdaSingletons itemContent = new ComposeLambdaSingletons(1);
    /**
     * 0 selects the button label. Any other value selects the list item.
     */
    public final int kind;

    public ComposeLambdaSingletons(int i) {
        this.kind = i;
    }

    @Override // A1.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                RowScope textButtonScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(textButtonScope, "$this$TextButton");
                if ((intValue & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The label color is a fixed ARGB constant. The other arguments are passed as
                    // they stand.
                    C.u0_2.b("Close Window", null, ColorKt.Color(4294919482L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return unit;
            default:
                final LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
                if ((intValue2 & 17) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    q.c_2.a(composer2, androidx.compose.foundation.layout.b_2.d(Modifier.Companion, 20));
                }
                return unit;
        }
    }
}
