/*
 * Two-purpose Function2 chosen by constructor. The MainActivity form is a Compose restart lambda
 * that calls title again with the stored preference key. The App/StreamActivity form takes a
 * window key and an OpenWindow, removes the key from the app's windows map, and closes that
 * window's task. If the task is the activity's own, the activity is marked destroyed and finished.
 * Otherwise the app's tasks are searched for a matching id.
 */
package app.stream2;

import android.app.ActivityManager;
import android.content.ContextWrapper;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StreamTaskCloser implements Function2 {
    public final int kind;
    public final ContextWrapper context;
    public final Object payload;

    public StreamTaskCloser(com.alvelix.client.App app2, com.alvelix.client.StreamActivity a2) { kind = 1; context = app2; payload = a2; }

    /**
     * The changed argument is not stored. The restart always passes updateChangedFlags(7).
     */
    public StreamTaskCloser(com.alvelix.client.MainActivity ma, String prefKey, int changed) { kind = 0; context = ma; payload = prefKey; }

    @Override public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: { androidx.compose.runtime.Composer p = (androidx.compose.runtime.Composer) p1;
                ((Integer) p2).intValue();
                int zero = com.alvelix.client.MainActivity.ZERO;
                int _d = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
                com.alvelix.client.MainActivity ma = (com.alvelix.client.MainActivity) context;
                String prefKey = (String) payload;
                ma.title(prefKey, p, _d);
                return Unit.INSTANCE; }
            default: { com.alvelix.client.StreamActivity a = (com.alvelix.client.StreamActivity) payload;
                int _d = com.alvelix.client.StreamActivity.stable;
                String drop = (String) p1;
                OpenWindow open = (OpenWindow) p2;
                Intrinsics.checkNotNullParameter(drop, "key");
                Intrinsics.checkNotNullParameter(open, "open");
                ((com.alvelix.client.App) context).windows.remove(drop);
                if (open.taskId == a.getTaskId()) {
                    // destroyed is set before finishing, so tasks such as ConnectTask stop posting
                    // UI callbacks.
                    a.destroyed = true;
                    a.finishAndRemoveTask();
                } else {
                    // The stream lives in another task of this app: find that task by id and close it.
                    ActivityManager am = (ActivityManager) a.getSystemService(ActivityManager.class);
                    List<ActivityManager.AppTask> tasks = am != null ? am.getAppTasks() : null;
                    if (tasks != null) {
                        ActivityManager.AppTask openTask = null;
                        for (ActivityManager.AppTask t : tasks) {
                            Object taskId;
                            // A task whose info cannot be read becomes a failure result, which is
                            // turned into null below and skipped.
                            try { taskId = Integer.valueOf(t.getTaskInfo().taskId); }
                            catch (Throwable th0) { taskId = ResultKt.createFailure(th0); }
                            if (taskId instanceof Result.Failure) taskId = null;
                            Integer taskId_ = (Integer) taskId;
                            if (taskId_ != null && taskId_ == open.taskId) {
                                openTask = t;
                                break;
                            }
                        }
                        // If no app task has the id, nothing is closed.
                        if (openTask != null) openTask.finishAndRemoveTask();
                    }
                }
                return Unit.INSTANCE; }
        }
    }
}
