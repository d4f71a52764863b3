/*
 * Holds the arguments of one MainActivity.macList call, so Compose can replay it for
 * recomposition. Each invoke reuses the stored items, content and header with the composer it is
 * given.
 */
package app.stream2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.alvelix.client.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

// Responsible for: Recomposes MainActivity.macList with the captured arguments.
public final class ListRecomposer implements Function2 {
    public final MainActivity activity;
    public final List items;
    public final Function1 content;
    public final androidx.compose.runtime.internal.ComposableLambda header;

    public ListRecomposer(MainActivity activity, List items, Function1 content, androidx.compose.runtime.internal.ComposableLambda header, int flags) {
        this.activity = activity;
        this.items = items;
        this.content = content;
        this.header = header;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int m = MainActivity.ZERO;
        ((Integer) changed).getClass();
        // The changed flags are the constant 0x1b1, whose low bit is already set, so the OR leaves
        // 433 unchanged before updateChangedFlags.
        activity.macList(items, content, header, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags((0x1b1 | 1)));
        return Unit.INSTANCE;
    }
}
