/*
 * Routes single-argument callbacks into MainActivity, chosen by kind. An integer choice can start
 * a BackgroundTask on the executor. Host and port strings are stored through setValue into
 * activity.host and activity.port. A list is handed to a DispatchRunnable that runs on the UI
 * thread. Each case returns Unit.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.List;

public final class MainActivityCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MainActivity.ZERO;
                // Maps the choice to a flag: 1 gives true and 2 gives false. For 3 the flag
                // follows the system night mode, true when uiMode masked by 48
                // (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES). Any other value returns
                // without starting a task.
                boolean zEquals = true;
                if (((Integer) obj).intValue() != 1) {
                    if (((Integer) obj).intValue() != 2) {
                        if (((Integer) obj).intValue() != 3) {
                            return unit;
                        }
                        if ((activity.getResources().getConfiguration().uiMode & 48) != 32) {
                            zEquals = false;
                        }
                    } else {
                        zEquals = false;
                    }
                }
                activity.executor.execute(new BackgroundTask(
                        2, activity, zEquals));
                return unit;
            case 1:
                int i2 = MainActivity.ZERO;
                B1.i_2.e((String) obj, "it");
                activity.host.setValue((String) obj);
                return unit;
            case 2:
                int i3 = MainActivity.ZERO;
                B1.i_2.e((String) obj, "it");
                activity.port.setValue((String) obj);
                return unit;
            default:
                int i4 = MainActivity.ZERO;
                B1.i_2.e((List) obj, "list");
                // runOnUiThread runs the DispatchRunnable at once when called on the UI thread and
                // posts it to the UI thread otherwise.
                activity.runOnUiThread(
                        new app.beam.tasks.DispatchRunnable(
                                activity, 6, (List) obj));
                return unit;
        }
    }
}
