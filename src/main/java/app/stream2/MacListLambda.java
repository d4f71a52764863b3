/*
 * Three-argument composable body whose kind selects what it draws. Kind 0 is a lazy-list header:
 * it looks up the icon for label in activity.appIcons and calls windowCount with label and the
 * size of extra, read as a List. Any other kind draws one WindowInfo as a card through macCard,
 * with its thumbnail, aspect ratio, title and two click actions that are remembered across
 * compositions.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ImageBitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.beam.WindowInfo;

public final class MacListLambda implements Function3 {
    public final MainActivity activity;
    public final String label;
    public final Object extra;
    public final int kind;

    public MacListLambda(MainActivity activity, String label, Object extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0: {
                LazyItemScope item = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                int it = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(item, "$this$item");
                // Skips only when bit 1 of the flags is clear, bit 16 is set and the composer
                // allows skipping.
                if ((it & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MainActivity mainActivity = activity;
                    ImageBitmap icon = (ImageBitmap) ((Map) mainActivity.appIcons.getValue()).get(label);
                    int size = ((List) extra).size();
                    mainActivity.windowCount(icon, label, size, false, composer, 0, 8);
                }
                return Unit.INSTANCE;
            }
            default: {
                WindowInfo w = (WindowInfo) obj;
                Composer composer2 = (Composer) obj2;
                ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(w, "w");
                MainActivity mainActivity2 = activity;
                Map statuses = (Map) mainActivity2.windowThumbnails.getValue();
                long id = w.id;
                // The thumbnail is looked up by the window id; a missing entry gives a null icon.
                ImageBitmap icon2 = (ImageBitmap) statuses.get(id);
                int height = w.height;
                // Aspect is width over height, so 1600 by 900 gives about 1.78; a height of 0 or
                // less falls back to 1.6. An empty title is then replaced by label.
                float aspect = height > 0 ? (float) w.width / height : 1.6f;
                String title = w.title;
                if (title.length() == 0) {
                    title = label;
                }
                // Stable pseudo-random value in [0, 1) derived from the window id
                float tilt = id * 2654435761L % 1000L / 1000.0f;
                // tilt, computed just above, depends only on id. Id 1 gives 2654435761 % 1000 =
                // 761, so 0.761, and id 2 gives 522, so 0.522; the same window keeps the same
                // value across compositions.
                composer2.startReplaceableGroup(-1633490746);
                // The non-short-circuit | makes both changedInstance calls run on every pass. The
                // preview action is rebuilt when the activity or window instance differs from the
                // last pass.
                boolean inputsChanged = composer2.changedInstance(mainActivity2) | composer2.changedInstance(w);
                Object rememberedPreview = composer2.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (inputsChanged || rememberedPreview == empty) {
                    rememberedPreview = new ActionTask(mainActivity2, 3, w);
                    composer2.updateRememberedValue(rememberedPreview);
                }
                Function0 onPreview = (Function0) rememberedPreview;
                composer2.endReplaceableGroup();
                composer2.startReplaceableGroup(-1633490746);
                boolean windowChanged = composer2.changedInstance(w);
                Object rememberedNudge = composer2.rememberedValue();
                if (windowChanged || rememberedNudge == empty) {
                    // The second action captures the window and extra, read as a MutableState, and
                    // is rebuilt only when the window instance changes.
                    rememberedNudge = new ActionTask(w, 4, (MutableState) extra);
                    composer2.updateRememberedValue(rememberedNudge);
                }
                Function0 onNudge = (Function0) rememberedNudge;
                composer2.endReplaceableGroup();
                mainActivity2.macCard(icon2, aspect, title, tilt, onPreview, onNudge, composer2, 0, 0);
                return Unit.INSTANCE;
            }
        }
    }
}
