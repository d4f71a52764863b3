/*
 * Collects many small MainActivity actions into one Function0 and picks the action by the kind
 * fixed at construction. Most cases toggle UI flags (search, panel, auth pending) or hand a
 * MainActivityTask to the activity's executor so that it runs there. One case reports whether
 * animations are switched off, and the rest update the connection status and hint text. Every
 * action case returns Unit, while kind 7 returns a Boolean.
 */
package app.stream2;

import android.provider.Settings;

import com.alvelix.client.MainActivity;

public final class MainActivityAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // z stays true, so case 7 yields true exactly when the scale it reads is 0.0.
        boolean z = true;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // MainActivityTask kind 1 sends a handshake on the current client if there is one;
                // kind 2, in the next case, asks the client for an agent update inside a
                // try/catch.
                activity.executor.execute(new MainActivityTask(activity, 1));
                return unit;
            case 1:
                activity.executor.execute(new MainActivityTask(activity, 2));
                return unit;
            case 2:
                int i5 = MainActivity.ZERO;
                activity.setShowSearch(false);
                return unit;
            case 3:
                int i6 = MainActivity.ZERO;
                activity.setShowSearch(false);
                return unit;
            case 4:
                int i7 = MainActivity.ZERO;
                activity.setShowPanel(false);
                return unit;
            case 5:
                int i8 = MainActivity.ZERO;
                activity.connect();
                return unit;
            case 6:
                int i9 = MainActivity.ZERO;
                activity.setShowSearch(true);
                return unit;
            case 7:
                int i10 = MainActivity.ZERO;
                // A missing setting reads as 1.0, so the result is false unless the animator
                // duration scale is exactly 0. For example, a scale of 0.5 gives false and a scale
                // of 0 gives true.
                return Settings.Global.getFloat(
                        activity.getContentResolver(), "animator_duration_scale", 1.0f)
                        != 0.0f ? false : z;
            case 8:
                int i11 = MainActivity.ZERO;
                activity.setShowPanel(false);
                return unit;
            case 9:
                int i12 = MainActivity.ZERO;
                activity.setStatus("protocol mismatch — update the Mac Agent manually");
                activity.agentUpdatable.setValue(Boolean.FALSE);
                activity.setAuthenticated(false);
                activity.setHint("Update the Agent manually once to enable phone-triggered updates.");
                return unit;
            case 10:
                int i13 = MainActivity.ZERO;
                activity.setAuthPending(true);
                return unit;
            case 11:
                int i14 = MainActivity.ZERO;
                activity.setStatus("disconnected — retrying");
                activity.setConnected(false);
                activity.scheduleReconnect();
                return unit;
            default:
                int i15 = MainActivity.ZERO;
                activity.setShowPanel(true);
                return unit;
        }
    }
}
