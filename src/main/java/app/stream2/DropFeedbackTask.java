/*
 * Does one of two jobs for a StreamActivity. Kind 0 sends the boolean as a mute state over the
 * transport session. Kind 1 shows a short toast when the boolean is false. Which constructor is
 * used, set by argument order, decides the kind.
 */
package app.stream2;

import android.widget.Toast;

import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

public final class DropFeedbackTask implements Runnable {
    public final StreamActivity activity;
    public final boolean accepted;
    public final int kind;

    /**
     * Putting the activity first selects kind 0, the session send.
     */
    public DropFeedbackTask(StreamActivity streamActivity, boolean z) {
        this.kind = 0;
        this.activity = streamActivity;
        this.accepted = z;
    }

    /**
     * Putting the boolean first selects kind 1, the toast.
     */
    public DropFeedbackTask(boolean z, StreamActivity streamActivity) {
        this.kind = 1;
        this.accepted = z;
        this.activity = streamActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                StreamActivity streamActivity = this.activity;
                boolean z = this.accepted;
                int i = StreamActivity.INIT_TRIGGER;
                try {
                    TransportSession session = streamActivity.session;
                    // With no session nothing is sent. A throwable from the send goes to m.y_2.v.
                    if (session != null) {
                        session.sendMuteState(z);
                    }
                    return;
                } catch (Throwable th) {
                    m.y_2.v(th);
                    return;
                }
            default:
                if (!this.accepted) {
                    // Duration 0 is Toast.LENGTH_SHORT. A true value shows nothing.
                    Toast.makeText(this.activity, "Drop rejected", 0).show();
                    return;
                }
                return;
        }
    }
}
