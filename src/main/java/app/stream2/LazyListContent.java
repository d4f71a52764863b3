/*
 * Four unrelated one-argument lambdas share this class, chosen by mode, and each uses three
 * untyped captured objects whose meaning depends on that mode. Mode 0 receives a downloaded byte
 * count and posts a DownloadProgressUpdater to the activity's UI thread. Modes 1 and 2 build
 * LazyColumn and LazyRow content, registering one lazy interval per list with a key function, an
 * index action and a composable row. Any other mode receives a path, sets a captured boolean flag
 * and queues a PathUpdateTask on the stream activity's executor.
 */
package app.stream2;

import android.app.Activity;
import app.beam.LayerMenu;
import app.keys.KeyFunction;
import app.lists.ItemContent;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function4;
import androidx.compose.foundation.lazy.LazyListInterval;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

// Responsible for: Builds the LazyRow / LazyColumn content, posts download progress and starts path updates.
public final class LazyListContent implements Function1 {
    /**
     * Decides both the branch taken in invoke and how first, second and third are cast. A mismatch
     * fails with ClassCastException only when invoke runs.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public LazyListContent(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) 
    {
        Object unit = Unit.INSTANCE;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (mode) {
        case 0: {
            long curr =  ((Long)arg).longValue();
            DownloadProgress dp = (DownloadProgress)second;
            Update u = (Update)third;
            Activity a = (Activity)first;

            // The count arrives on the caller's thread, so view updates are handed to
            // runOnUiThread instead of touching the widgets here.
            a.runOnUiThread(new DownloadProgressUpdater(dp, curr, u, a));
            return unit;
        }
        case 1: {
            LazyListIntervalContent lazyItems = (LazyListIntervalContent)arg;
            int i = MainActivity.ZERO;
            Intrinsics.checkNotNullParameter(lazyItems, "$this$LazyColumn");
            // In mode 1, first is the favorites list, second the displays list and third the
            // MainActivity.
            List favorites = (List)first;
            // An empty list adds neither its header nor its interval, so a section with no items
            // does not appear at all.
            if (!favorites.isEmpty()) {

                ScreensContent headerLambda = new ScreensContent((MainActivity)third, 0);

                r.f_2.a(lazyItems, ComposableLambdaKt.composableLambdaInstance(1907568068, true, headerLambda));

                KeyFunction key = new KeyFunction(5);

                int fItemCount = favorites.size();

                ItemContent itemKey = new ItemContent(key, 14, favorites);

                ListIndexAction listIndexAction = new ListIndexAction(favorites, 0);

                MacRowComposable content = new MacRowComposable(favorites, (MainActivity)third, 0);

                ComposableLambda item = ComposableLambdaKt.composableLambdaInstance(-632812321, true, content);

                LazyListInterval interval = new LazyListInterval(itemKey, listIndexAction, (Function4) item);
                // addInterval appends an interval of favorites.size() items after anything added
                // before it, so the favorites section always precedes the displays section.
                lazyItems.getIntervals().addInterval(fItemCount, interval);
            }
            List displays = (List)second;
            if (!displays.isEmpty()) {

                ScreensContent headerLambda2 = new ScreensContent((MainActivity)third, 1);
                r.f_2.a(lazyItems, ComposableLambdaKt.composableLambdaInstance(2107203117, true, headerLambda2));
                // The displays section uses order 1 for both ListIndexAction and MacRowComposable,
                // where favorites use 0 and the LazyRow branch uses 2.
                int order = 1;

                KeyFunction key2 = new KeyFunction(6);

                int dItemCount = displays.size();

                ItemContent itemKey2 = new ItemContent(key2, 15, displays);

                ListIndexAction listIndexAction2 = new ListIndexAction(displays, order);

                MacRowComposable content2 = new MacRowComposable(displays, (MainActivity)third, order);

                ComposableLambda item = ComposableLambdaKt.composableLambdaInstance(-632812321, true, content2);

                LazyListInterval interval2 = new LazyListInterval(itemKey2, listIndexAction2, (Function4) item);
                lazyItems.getIntervals().addInterval(dItemCount, interval2);
            }
            return unit;
        }
        case 2: {
            LazyListIntervalContent lazyRow = (LazyListIntervalContent)arg;
            int j = MainActivity.ZERO;
            Intrinsics.checkNotNullParameter(lazyRow, "$this$LazyRow");

            List favorites = (List)first;
            int fItemCount = favorites.size();
            
            Function1 keyLambda =  (Function1)second;
            // The key function is optional. When second is null the interval gets a null key;
            // otherwise ItemContent wraps it with variant 16.
            ItemContent key = keyLambda != null ? new ItemContent(keyLambda, 16, favorites) : null;

            ListIndexAction listIndexAction = new ListIndexAction(favorites, 2);

            // In mode 2, third is the caller's item content lambda, and it is handed to
            // MacRowComposable in place of an activity.
            ComposableLambda contentLambda = (ComposableLambda)third;

            MacRowComposable content = new MacRowComposable(favorites, contentLambda, 2);

            ComposableLambda item = ComposableLambdaKt.composableLambdaInstance(-632812321, true, content);

            LazyListInterval interval = new LazyListInterval(key, listIndexAction, (Function4) item);
            lazyRow.getIntervals().addInterval(fItemCount, interval);
            return unit;
        }
        default: {
            List path = (List)arg;
            int k = StreamActivity.instanceCount;

            Intrinsics.checkNotNullParameter(path, "path");

            ((Ref.BooleanRef)first).element = true;

            // The captured BooleanRef has just been set to true before the task is queued, so the
            // flag is already true when PathUpdateTask starts.
            StreamActivity activity = (StreamActivity)second;
            // The path work is queued on the activity executor with PathUpdateTask mode 1, not run
            // here.
            activity.executor.execute(new PathUpdateTask(activity, (LayerMenu)third, path, 1));
            return unit;
        }
    }}
}
