/*
 * Compose restart lambda that calls the activity's macCard composable again with the captured
 * image, two floats, a string and two callbacks. The stored flags go as the final argument.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.ImageBitmap;

public final class ConnectWithQuic implements Function2 {
    public final MainActivity activity;
    public final ImageBitmap session;
    public final float scale;
    public final String name;
    public final float ratio;
    public final Function0 first;
    public final Function0 second;
    public final int flags;

    /**
     * thumbReady is accepted but not stored. The fields keep the constructor's order, not the
     * parameter names.
     */
    public ConnectWithQuic(MainActivity activity, ImageBitmap mac, float thumbBitrate, String thumbTransport, float thumbJpeg, Function0 onPing,
            Function0 onFrame, int thumbReady, int flags) {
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
        ((Integer) p2).intValue();
        // Uses the constant 1 rather than the stored flags, which are passed separately as the
        // last macCard argument.
        int _d3 = RecomposeScopeImplKt.updateChangedFlags(1);
        // This local named onPing holds the second callback (the constructor's onFrame). The first
        // callback is passed just before it.
        Function0 onPing = this.second;
        int framed = this.flags;
        activity.macCard(session, scale, name, ratio, first, onPing, (Composer) p1, _d3, framed);
        return Unit.INSTANCE;
    }
}
