package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.List;

import composer.MutableValue;
import composer.Remembered;
import composer.UiComposer;
import handlers.ErrorHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import lambdas.ComposableBlock;
import lambdas.ComposableBlocks;
import lazylist.ListItemScope;

/**
 * Builds the window list section: it remembers one item handler and passes kind-1 window cards to
 * macList.
 */
public final class MacListContent implements Function3 {
    public final MainActivity activity;
    public final List items;
    public final String label;
    public final MutableValue state;

    public MacListContent(MainActivity activity, List items, String label, MutableValue state) {
        this.activity = activity;
        this.items = items;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ListItemScope item = (ListItemScope) obj;
        UiComposer composer = (UiComposer) obj2;
        int intValue = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(item, "$this$item");
        // The same skip rule applies as for the header: bit 1 clear and bit 16 set, while the
        // composer is skipping.
        if ((intValue & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(1849434622);
            Object remembered = composer.rememberedValue();
            // No inputs are checked, so the ErrorHandler is created once and then reused for as
            // long as this slot lives.
            if (remembered == Remembered.EMPTY) {
                remembered = new ErrorHandler(8);
                composer.updateRememberedValue(remembered);
            }
            Function1 onItem = (Function1) remembered;
            composer.endGroup(false);
            // The fixed key keeps the card lambda's identity across passes. state becomes extra
            // and must be a MutableValue, because kind 1 casts it.
            ComposableBlock content = ComposableBlocks.composableLambda(-1175039010, new MacListLambda(this.activity, this.label, this.state, 1), composer);
            int i = MainActivity.ZERO;
            this.activity.macList(this.items, onItem, content, composer, 432);
        }
        return Unit.INSTANCE;
    }
}
