/*
 * Four-argument composable body for indexed lazy-list rows, where kind picks the row type. Kind 0
 * reads items as IndexedValue entries of WindowInfo and draws an OPEN row. Kind 1 reads AppEntry
 * entries and draws a LAUNCH row. Any other kind passes the raw item to owner, read as a
 * ComposableLambda. Each branch first folds whether the item scope and index changed into a flags
 * value, then skips the row when nothing changed and the composer allows it.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import kotlin.collections.IndexedValue;
import androidx.compose.ui.graphics.ImageBitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.beam.AppEntry;
import app.beam.WindowInfo;

public final class MacRowComposable extends Lambda implements Function4 {
    public final int kind;
    public final List items;
    public final Object owner;

    public MacRowComposable(List items, Object owner, int kind) {
        super(4);
        this.kind = kind;
        this.items = items;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object index, Object obj2, Object obj3) {
        switch (kind) {
            case 0: {
                LazyItemScope item = (LazyItemScope) obj;
                int intValue = ((Number) index).intValue();
                Composer composer = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                int i;
                // When bits 2 and 4 of the incoming flags are both clear, they are filled in from
                // the composer: 4 if the item scope changed, 2 if not.
                if ((intValue2 & 6) == 0) {
                    i = (composer.changed(item) ? 4 : 2) | intValue2;
                } else {
                    i = intValue2;
                }
                // Bits 16 and 32 are filled the same way for the index. The row is skipped when
                // the flags masked with 147 equal 146, meaning bits 2, 16 and 128 set and bit 1
                // clear. Incoming 128 with nothing changed gives 128 | 2 | 16 = 146, so the row
                // may skip; a changed index gives 162, and the row is drawn.
                if ((((intValue2 & 48) == 0 ? i | (composer.changed(intValue) ? 32 : 16) : i) & 147) == 146 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // index selects the entry from items, and the row shows the WindowInfo wrapped
                    // inside it.
                    IndexedValue entry = (IndexedValue) items.get(intValue);
                    composer.startReplaceableGroup(1724096554);
                    WindowInfo windowInfo = (WindowInfo) entry.getValue();
                    MainActivity mainActivity = (MainActivity) owner;
                    ImageBitmap icon = (ImageBitmap) ((Map) mainActivity.appIcons.getValue()).get(windowInfo.app);
                    String title = windowInfo.title;
                    // A window with an empty title gets the fixed subtitle text instead.
                    String subtitle = title.length() == 0 ? "attach to the open window" : title;
                    LaunchAction launchAction = LaunchAction.OPEN;
                    composer.startReplaceableGroup(-1633490746);
                    boolean inputsChanged = composer.changedInstance(mainActivity) | composer.changedInstance(windowInfo);
                    Object remembered = composer.rememberedValue();
                    // Reuse the remembered click action unless its inputs changed
                    if (inputsChanged || remembered == Composer.Companion.getEmpty()) {
                        // The click action is remembered per row and rebuilt when the activity or
                        // window instance differs from the last pass. Using | rather than || makes
                        // both checks run every time.
                        remembered = new MainActivityAction2(mainActivity, windowInfo);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceableGroup();
                    mainActivity.macRow(icon, windowInfo.app, subtitle, launchAction, onClick, composer, 3072);
                    composer.endReplaceableGroup();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LazyItemScope item2 = (LazyItemScope) obj;
                int intValue3 = ((Number) index).intValue();
                Composer composer2 = (Composer) obj2;
                int intValue4 = ((Number) obj3).intValue();
                int i;
                if ((intValue4 & 6) == 0) {
                    i = (composer2.changed(item2) ? 4 : 2) | intValue4;
                } else {
                    i = intValue4;
                }
                if ((intValue4 & 48) == 0) {
                    i |= composer2.changed(intValue3) ? 32 : 16;
                }
                if ((i & 147) == 146 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    IndexedValue entry2 = (IndexedValue) items.get(intValue3);
                    composer2.startReplaceableGroup(490286637);
                    AppEntry appEntry = (AppEntry) entry2.getValue();
                    MainActivity mainActivity2 = (MainActivity) owner;
                    // Kind 1 icons come from appPathIcons keyed by the entry's path, not from
                    // appIcons.
                    ImageBitmap icon2 = (ImageBitmap) ((Map) mainActivity2.appPathIcons.getValue()).get(appEntry.path);
                    LaunchAction launchAction2 = LaunchAction.LAUNCH;
                    composer2.startReplaceableGroup(-1746271574);
                    // The item scope counts as changed when (i & 6) == 4, or when ((i & 14) ^ 6) >
                    // 4 and composer.changed(item2) is true. With i = 2, (2 ^ 6) = 4 is not above
                    // 4 and 2 & 6 is 2, so only the activity and entry checks decide.
                    boolean inputsChanged2 = composer2.changedInstance(mainActivity2)
                            | ((((i & 0xe) ^ 6) > 4 && composer2.changed(item2)) || (i & 6) == 4)
                            | composer2.changedInstance(appEntry);
                    Object remembered2 = composer2.rememberedValue();
                    if (inputsChanged2 || remembered2 == Composer.Companion.getEmpty()) {
                        // StartSessionAction captures the activity, the entry and the item scope,
                        // which is why the scope is part of the rebuild test.
                        remembered2 = new StartSessionAction(mainActivity2, appEntry, item2);
                        composer2.updateRememberedValue(remembered2);
                    }
                    Function0 onClick2 = (Function0) remembered2;
                    composer2.endReplaceableGroup();
                    mainActivity2.macRow(icon2, appEntry.name, "launches on the Mac, streams to a new window", launchAction2, onClick2, composer2, 3456);
                    composer2.endReplaceableGroup();
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope item3 = (LazyItemScope) obj;
                int intValue5 = ((Number) index).intValue();
                Composer composer3 = (Composer) obj2;
                int intValue6 = ((Number) obj3).intValue();
                int i2;
                if ((intValue6 & 6) == 0) {
                    i2 = (composer3.changed(item3) ? 4 : 2) | intValue6;
                } else {
                    i2 = intValue6;
                }
                if ((((intValue6 & 48) == 0 ? i2 | (composer3.changed(intValue5) ? 32 : 16) : i2) & 147) == 146 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // The item at index is passed to owner as it is, without unwrapping, with a
                    // flags value of 0.
                    Object obj4 = items.get(intValue5);
                    composer3.startReplaceableGroup(1375672159);
                    Integer integer = 0;
                    ((ComposableLambda) owner).invoke(obj4, composer3, integer);
                    composer3.endReplaceableGroup();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
