/*
 * Calls MainActivity.connectionIndicator again with the Composer it receives and returns Unit.
 * Here kind is not a case selector: it is ORed with 1 and passed through updateChangedFlags as the
 * changed-flags argument. The int argument is only checked for null through getClass.
 */
package app.stream2;

import com.alvelix.client.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityPayloadHandler implements Function2 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityPayloadHandler(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = MainActivity.ZERO;
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.kind | 1);
        this.activity.connectionIndicator(p, flags);
        return Unit.INSTANCE;
    }
}
