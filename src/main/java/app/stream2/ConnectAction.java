/*
 * Compose restart lambda: when its recompose scope reruns, it calls the activity's macRow
 * composable again with the captured image, name, token, launch target and callback. The Composer
 * arrives in p1.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.ImageBitmap;

public final class ConnectAction implements Function2 {
    public final MainActivity activity;
    public final ImageBitmap session;
    public final String name;
    public final String token;
    public final LaunchAction target;
    public final Function0 callback;
    public final int flags;

    public ConnectAction(MainActivity activity, ImageBitmap session, String name, String token, LaunchAction target, Function0 callback, int flags) {
        this.activity = activity;
        this.session = session;
        this.name = name;
        this.token = token;
        this.target = target;
        this.callback = callback;
        this.flags = flags;
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // ORs 1 into the captured flags before passing them through updateChangedFlags. This
        // matches how Compose restart lambdas call back into a composable. The int in p2 is read
        // and discarded.
        int _d = RecomposeScopeImplKt.updateChangedFlags(flags|1);
        activity.macRow(session, name, token, target, callback, (Composer) p1, _d);
        return Unit.INSTANCE;
    }
}
