/*
 * Composable body for one lazy-list item. It hands items to activity.macList together with a
 * remembered per-item function and a content lambda. The content lambda is a MacListLambda with
 * kind 1, whose branch draws a WindowInfo as a card.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.List;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import app.keys.KeyFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.lazy.LazyItemScope;

public final class MacListContent implements Function3 {
    public final MainActivity activity;
    public final List items;
    public final String label;
    public final MutableState state;

    public MacListContent(MainActivity activity, List items, String label, MutableState state) {
        this.activity = activity;
        this.items = items;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope item = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(item, "$this$item");
        // Drawing is skipped only when bit 1 of the flags is clear, bit 16 is set and the composer
        // allows skipping. Flags of 16 can skip; flags of 17 never do.
        if ((intValue & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // KeyFunction(8) is created on the first composition only and read back from the slot
            // on later ones, so macList receives the same function instance each time.
            composer.startReplaceableGroup(1849434622);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new KeyFunction(8);
                composer.updateRememberedValue(remembered);
            }
            Function1 onItem = (Function1) remembered;
            composer.endReplaceableGroup();
            // The content lambda is remembered under a fixed key and captures activity, label and
            // state.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-1175039010, true, new MacListLambda(this.activity, this.label, this.state, 1), composer, 54);
            int i = MainActivity.ZERO;
            this.activity.macList(this.items, onItem, content, composer, 432);
        }
        return Unit.INSTANCE;
    }
}
