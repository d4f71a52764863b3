/*
 * Composable content for the displays section of MainActivity's lazy list, picked by kind. Kinds 0
 * and 1 draw section titles. Kind 2 draws the Screens header with the number of displays. Kind 3
 * draws one card for a DisplayInfo. Any other kind draws the whole display list, using a new
 * ScreensContent of kind 3 as the content for each item. The display list and thumbnails are read
 * from the activity's state holders each time the content composes.
 */
package app.stream2;

import app.beam.DisplayInfo;
import com.alvelix.client.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ImageBitmap;
import app.keys.KeyFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.List;
import java.util.Map;

public final class ScreensContent implements Function3 {
    public final MainActivity activity;
    /**
     * Values 0 to 3 pick fixed branches. Every other value builds the list.
     */
    public final int kind;

    public ScreensContent(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // A1.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MainActivity mainActivity = this.activity;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                final LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
                // Skips when the flags masked with 17 equal 16 and the composer allows skipping.
                // The header branches below use the same test.
                if ((intValue & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    int i = MainActivity.ZERO;
                    mainActivity.title("OPEN ON YOUR MAC", composer, 6);
                }
                return unit;
            case 1:
                final LazyItemScope lazyItemScope2 = (LazyItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope2, "$this$item");
                if ((intValue2 & 17) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    int i2 = MainActivity.ZERO;
                    mainActivity.title("APPLICATIONS", composer2, 6);
                }
                return unit;
            case 2:
                final LazyItemScope lazyItemScope3 = (LazyItemScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope3, "$this$item");
                if ((intValue3 & 17) == 16 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    int i3 = MainActivity.ZERO;
                    MainActivity mainActivity2 = this.activity;
                    // The count is the current size of macDisplays. For example, three displays
                    // show 3.
                    mainActivity2.windowCount(null, "Screens", ((List) mainActivity2.macDisplays.getValue()).size(), true, composer3, 3126, 0);
                }
                return unit;
            case 3:
                final DisplayInfo display = (DisplayInfo) obj;
                final Composer composer4 = (Composer) obj2;
                ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(display, "d");
                MainActivity mainActivity3 = this.activity;
                // The thumbnail is looked up by display id. It is null until one is stored, and
                // macCard then receives null.
                final ImageBitmap painter = (ImageBitmap) ((Map) mainActivity3.displayThumbnails.getValue()).get(Long.valueOf(display.id));
                final int i4 = display.width;
                int i5 = display.height;
                // The aspect ratio is width over height; for example, 1920 by 1080 gives about
                // 1.78. A height of 0 or less uses 1.6 instead, which also avoids dividing by
                // zero.
                final float f = i5 > 0 ? (float) i4 / i5 : 1.6f;
                String str = display.name;
                // An empty name becomes Main Display for the main display and Display for any
                // other.
                if (str.length() == 0) {
                    str = display.isMain ? "Main Display" : "Display";
                }
                final String str2 = str;
                // Value derived from the display id by multiplicative hashing
                final float longValue = (float) (display.id * 2654435761L % 1000L);
                composer4.startReplaceGroup(-1633490746);
                // The click action is kept in the composition. It is rebuilt only when the
                // activity or the display instance differs from the last call, or when the slot is
                // still empty.
                boolean changed = composer4.changedInstance(mainActivity3) | composer4.changedInstance(display);
                Object rememberedValue = composer4.rememberedValue();
                if (changed || rememberedValue == empty) {
                    rememberedValue = new ActionTask(mainActivity3, 2, display);
                    composer4.updateRememberedValue(rememberedValue);
                }
                final Function0 deviceInfoMessage = (Function0) rememberedValue;
                composer4.endReplaceGroup();
                // The fourth argument scales the hash to a fraction; for example, 761 becomes
                // 0.761.
                mainActivity3.macCard(painter, f, str2, longValue / 1000.0f, deviceInfoMessage, null, composer4, 0, 32);
                return unit;
            default:
                final LazyItemScope lazyItemScope4 = (LazyItemScope) obj;
                Composer composer5 = (Composer) obj2;
                int intValue4 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope4, "$this$item");
                if ((intValue4 & 17) == 16 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    int i6 = MainActivity.ZERO;
                    MainActivity mainActivity4 = this.activity;
                    List list = (List) mainActivity4.macDisplays.getValue();
                    composer5.startReplaceGroup(1849434622);
                    Object rememberedValue2 = composer5.rememberedValue();
                    Object obj4 = rememberedValue2;
                    // The key function is created once, the first time the slot is empty, and is
                    // reused on later compositions.
                    if (rememberedValue2 == empty) {
                        KeyFunction lambda = new KeyFunction(7);
                        composer5.updateRememberedValue(lambda);
                        obj4 = lambda;
                    }
                    Function1 errorConsumer = (Function1) obj4;
                    composer5.endReplaceGroup();
                    // Each display is drawn by a ScreensContent of kind 3, wrapped by N.g_2.b with
                    // a fixed key.
                    mainActivity4.macList(list, errorConsumer, N.g_2.b(1189185882, new ScreensContent(mainActivity4, 3), composer5), composer5, 432);
                }
                return unit;
        }
    }
}
