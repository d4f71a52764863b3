/*
 * Adapts a composable call to a two-argument function. The image, string, ints and flag are
 * captured at construction, and each invoke forwards them with the supplied Composer to
 * MainActivity.windowCount.
 */
package app.stream2;

import com.alvelix.client.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.ImageBitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityStateCallback implements Function2 {
    public final MainActivity activity;
    public final int description;
    public final boolean fullscreen;
    public final ImageBitmap modifier;
    public final String state;
    public final int update;
    public final int viewModel;

public MainActivityStateCallback(MainActivity mainActivity, ImageBitmap modifier, String str, int i, boolean z, int i2, int i3) {
        this.activity = mainActivity;
        this.modifier = modifier;
        this.state = str;
        this.update = i;
        this.fullscreen = z;
        this.description = i2;
        this.viewModel = i3;
    }

    @Override
public final Object invoke(Object obj, Object obj2) {
        // The second invoke argument, obj2, is not read.
        Composer composer = (Composer) obj;
        int zero = MainActivity.ZERO;
        // The stored description flags get their lowest bit set before updateChangedFlags, and the
        // result becomes windowCount's flags argument.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.description | 1);
        activity.windowCount(modifier, state, update, fullscreen, composer, i, viewModel);
        return Unit.INSTANCE;
    }
}
