/*
 * Runs one of three jobs picked by the onResume code, with activity as the target and active as
 * the argument. Code 0 checks for an update and hands the result or the error to the UI thread.
 * Code 1 passes the flag to a one-argument function, and any other code sends the flag as the mute
 * state over the main activity's client.
 */
package app.stream2;

import android.app.Activity;

import app.beam.TransportSession;
import app.beam.tasks.DispatchRunnable;

import com.alvelix.client.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {
    public final Object activity;
    public final boolean active;
    public final int onResume;

public BackgroundTask(int i, Object obj, boolean z) {
        this.onResume = i;
        this.activity = obj;
        this.active = z;
    }

    @Override
public final void run() {
        boolean active = this.active;
        Object target = this.activity;
        switch (this.onResume) {
            case 0: {
                Activity activity = (Activity) target;
                AtomicBoolean checking = UpdateChecker.checking;
                try {
                    Update update = UpdateChecker.fetchUpdateManifest();
                    // The time is stamped only after the fetch returns, so a failed check keeps
                    // the old last-check time.
                    activity.getSharedPreferences("beam-updates", 0).edit().putLong("last-check", System.currentTimeMillis()).apply();
                    activity.runOnUiThread(new StreamUiTask(activity, update, active, 0));
                } catch (Exception e) {
                    // Failures are reported only when active is set; otherwise a failed check ends
                    // silently.
                    if (active) {
                        activity.runOnUiThread(new DispatchRunnable(activity, 3, e));
                    }
                } finally {
                    // Cleared on every outcome, including a failed fetch.
                    checking.set(false);
                }
                break;
            }
            case 1:
                ((kotlin.jvm.functions.Function1) target).invoke(Boolean.valueOf(active));
                break;
            default: {
                MainActivity mainActivity = (MainActivity) target;
                int i = MainActivity.ZERO;
                try {
                    TransportSession client = mainActivity.client;
                    // A null client skips the send, and any throwable from the send is caught so
                    // it never leaves run.
                    if (client != null) {
                        client.sendMuteState(active);
                    }
                } catch (Throwable e) {
                    m.y_2.v(e);
                }
                break;
            }
        }
    }
}
