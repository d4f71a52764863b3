/*
 * Runs one reconnect or session step for MainActivity, chosen by kind, on whichever thread
 * executes it; MainActivityAction hands kinds 1 and 2 to the activity's executor. Kind 0 performs
 * the scheduled reconnect. Kinds 1 and 3 send a handshake, and kind 2 requests an agent update.
 * Kind 4 and the default send an empty frame with code 32, and kind 5 sends one with code 64. Each
 * session step reads activity.client once and does nothing when it is null.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import app.beam.TransportSession;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    /**
     * This constructor fixes kind to 5 and ignores the PickerListener argument, so the task always
     * sends the empty frame with code 64.
     */
    public MainActivityTask(textinput.PickerListener source, MainActivity mainActivity) {
        this.kind = 5;
        this.activity = mainActivity;
    }

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Clears reconnectScheduled first, then reconnects only if not connected and the activity
                // is not finishing.
                mainActivity.reconnectScheduled = false;
                if (!mainActivity.isConnected() && !mainActivity.isFinishing()) {
                    mainActivity.connect();
                    break;
                }
                break;
            case 1:
                // client is copied into a local before the null check, so the send uses the same
                // reference that was checked even if the field is replaced in between.
                TransportSession transportSession = mainActivity.client;
                if (transportSession != null) {
                    transportSession.sendHandshake();
                    break;
                }
                break;
            case 2:
                int i = MainActivity.ZERO;
                // Only kinds 2 and 5 wrap their call in try/catch and pass any Throwable to
                // m.y_2.v; in the other kinds an exception from the session escapes run.
                try {
                    TransportSession transportSession2 = mainActivity.client;
                    if (transportSession2 != null) {
                        transportSession2.requestAgentUpdate();
                    }
                } catch (Throwable th) {
                    m.y_2.v(th);
                }
                break;
            case 3:
                TransportSession transportSession3 = mainActivity.client;
                if (transportSession3 != null) {
                    transportSession3.sendHandshake();
                    break;
                }
                break;
            case 4:
                TransportSession transportSession4 = mainActivity.client;
                if (transportSession4 != null) {
                    transportSession4.sendFrame(new byte[0], 32);
                    break;
                }
                break;
            case 5:
                try {
                    TransportSession transportSession5 = mainActivity.client;
                    if (transportSession5 != null) {
                        transportSession5.sendFrame(new byte[0], 64);
                    }
                } catch (Throwable th2) {
                    m.y_2.v(th2);
                }
                break;
            default:
                TransportSession transportSession6 = mainActivity.client;
                if (transportSession6 != null) {
                    transportSession6.sendFrame(new byte[0], 32);
                    break;
                }
                break;
        }
    }
}
