/*
 * Function2 taking a Compose Composer and an Integer, used to re-run one of two composables with
 * the argument and flags captured at construction. Kind 0 calls StreamControls.keyButton with a
 * KeyDef, and any other kind calls MainActivity.header with a Function0.
 */
package app.stream2;

import android.view.KeyEvent;

import com.alvelix.client.MainActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamAction implements Function2 {
    public final int kind;
    public final KeyEvent.Callback owner;
    public final Object argument;
    public final int flags;

    public ParamAction(KeyEvent.Callback owner, Object argument, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.flags = flags;
    }

    @Override // functions.Function2
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object argument = this.argument;
        int flags = this.flags;
        KeyEvent.Callback owner = this.owner;
        Composer composer = (Composer) first;
        ((Integer) second).intValue();
        switch (kind) {
            case 0:
                ((StreamControls) owner).keyButton((KeyDef) argument, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                int zero = MainActivity.ZERO;
                ((MainActivity) owner).header((Function0) argument, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
