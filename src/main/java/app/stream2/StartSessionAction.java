/*
 * Click action that launches an app entry from MainActivity's list. It sets launching to true at
 * once, then gives a StartSessionTask holding the activity, the entry and the list item scope to
 * the activity's executor. The flag is therefore already set before the task runs on that
 * executor.
 */
package app.stream2;

import app.beam.AppEntry;
import app.launch.StartSessionTask;
import com.alvelix.client.MainActivity;

public final class StartSessionAction implements kotlin.jvm.functions.Function0 {

    public final MainActivity activity;
    public final androidx.compose.foundation.lazy.LazyItemScope scope;
    public final AppEntry session;

    public StartSessionAction(MainActivity activity, AppEntry session, androidx.compose.foundation.lazy.LazyItemScope scope) {
        this.activity = activity;
        this.scope = scope;
        this.session = session;
    }

    @Override // A1.a_2
    public final Object invoke() {
        MainActivity activity = this.activity;
        activity.launching.setValue(Boolean.TRUE);
        StartSessionTask startSessionTask = new StartSessionTask(activity, this.session, this.scope);
        activity.executor.execute(startSessionTask);
        return n1.l_2.a;
    }
}
