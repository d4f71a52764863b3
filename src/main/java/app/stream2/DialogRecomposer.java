/*
 * Holds the arguments of one MainActivity.labeledField call, so the Compose runtime can invoke it
 * again to recompose that field. Each invoke replays the call with the composer it receives and
 * returns Unit.
 */
package app.stream2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.alvelix.client.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Responsible for: Recomposes MainActivity.labeledField with the captured arguments.
public final class DialogRecomposer implements Function2 {
    public final MainActivity activity;
    public final Function1 content;
    public final String path;
    public final String name;
    public final androidx.compose.ui.Modifier request;
    public final int flags;

    public DialogRecomposer(MainActivity activity, String path, Function1 content, String name, androidx.compose.ui.Modifier request, int flags) {
        this.activity = activity;
        this.path = path;
        this.content = content;
        this.name = name;
        this.request = request;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = MainActivity.ZERO;
        ((Integer) changed).getClass();
        // The saved flags are passed with their low bit set through updateChangedFlags. The
        // changed argument is only checked to be non-null and is otherwise ignored.
        activity.labeledField(path, content, name, request, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags((flags | 1)));
        return Unit.INSTANCE;
    }
}
