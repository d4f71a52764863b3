/*
 * Function1 lambda whose classId picks the body. With 0 it receives a LazyListScope and appends
 * list items; with any other value it receives the text typed into the pairing field. The list
 * body reads macDisplays and filteredWindows from the MainActivity and shares the MutableState
 * state with each MacListContent. The pairing body writes the cleaned code into that same state,
 * reads it back, and posts a DispatchRunnable of kind 7 once the code holds six digits.
 */
package app.stream2;

import app.beam.WindowInfo;
import app.beam.tasks.DispatchRunnable;
import com.alvelix.client.MainActivity;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Compose lambda with two bodies: case 0 fills the main list (optional recents
// section, then the windows grouped by app, then the footer); the other keeps
// only the digits of the entered pairing code, at most six, and submits it once
// six are there.
public final class PairingContent2 implements Function1 {
    public final int classId;
    public final MainActivity activity;
    public final MutableState state;

    public PairingContent2(MainActivity activity, MutableState state, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.state = state;
    }

    @Override // A1.c_2
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                LazyListScope $this$LazyColumn = (LazyListScope) obj;
                int stable = MainActivity.$stable;
                Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
                // The two ScreensContent items, kinds 2 and 4, appear only when at least one Mac
                // display is known.
                if (!((List) this.activity.macDisplays.getValue()).isEmpty()) {
                    r.f_2.a($this$LazyColumn, ComposableLambdaKt.composableLambdaInstance(-757907562, true, new ScreensContent(this.activity, 2)));
                    r.f_2.a($this$LazyColumn, ComposableLambdaKt.composableLambdaInstance(1534436415, true, new ScreensContent(this.activity, 4)));
                }
                // Group the windows by their app, keeping the first-seen order.
                LinkedHashMap groups = new LinkedHashMap<>();
                // The LinkedHashMap keeps the groups in the order their app first appears. For
                // example, windows A1, B1, A2 give group A with [A1, A2] followed by group B with
                // [B1].
                for (Object window : this.activity.filteredWindows()) {
                    String app = ((WindowInfo) window).app;
                    Object group = groups.get(app);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(app, group);
                    }
                    ((List) group).add(window);
                }
                for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                    String app = (String) entry.getKey();
                    List windows = (List) entry.getValue();
                    // Each group adds two items: first a MacListLambda with the app name and its
                    // windows, then a MacListContent with the windows, the app and the shared
                    // state.
                    r.f_2.a($this$LazyColumn, ComposableLambdaKt.composableLambdaInstance(281700182, true, new MacListLambda(this.activity, app, windows, 0)));
                    r.f_2.a($this$LazyColumn, ComposableLambdaKt.composableLambdaInstance(-120231041, true, new MacListContent(this.activity, windows, app, this.state)));
                }
                // The footer item is appended after all groups, even when no window matched and
                // there are no groups.
                r.f_2.a($this$LazyColumn, ComposeLambdaSingletons.itemContent);
                return Unit.INSTANCE;
            default:
                String s = (String) obj;
                Intrinsics.checkNotNullParameter(s, "entered");
                int stable2 = MainActivity.$stable;
                MainActivity mainActivity = this.activity;
                // Any new input clears an earlier rejected flag before the code is cleaned.
                if (mainActivity.isPairCodeRejected()) {
                    mainActivity.pairCodeRejected.setValue(Boolean.FALSE);
                }
                StringBuilder digitsBuilder = new StringBuilder();
                // Only digits are kept, so "12-34 56a7" becomes "1234567". Character.isDigit also
                // accepts digits from non-Latin scripts.
                for (int i = 0; i < s.length(); i++) {
                    char it = s.charAt(i);
                    if (Character.isDigit(it)) {
                        digitsBuilder.append(it);
                    }
                }
                String digits = digitsBuilder.toString();
                Intrinsics.checkNotNullParameter(digits, "<this>");
                // The code is cut to at most six characters, so "1234567" becomes "123456" and
                // shorter input stays whole.
                String code = digits.substring(0, 6 <= digits.length() ? 6 : digits.length());
                Intrinsics.checkNotNullExpressionValue(code, "substring(...)");
                MutableState codeState = this.state;
                codeState.setValue(code);
                // The code is submitted only when the stored value has exactly six characters.
                // Each later edit that still leaves six digits, such as typing a seventh digit
                // that gets cut off, posts another DispatchRunnable.
                if (((String) codeState.getValue()).length() == 6) {
                    Runnable pairTask = new DispatchRunnable(mainActivity, 7, (String) codeState.getValue());
                    mainActivity.executor.execute(pairTask);
                }
                return Unit.INSTANCE;
        }
    }
}
