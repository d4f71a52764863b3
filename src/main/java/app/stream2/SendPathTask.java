/*
 * Runnable that, at run time, reads the activity's current session, encodes path with
 * TransportSession.encodeIntList and sends it with sendFrame. A null session means nothing is
 * sent. classId only changes the frame type, and any value other than 0 gives 50.
 */
package app.stream2;

import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

import java.util.List;

// Sends a path to the Mac as frame type 48 (case 0) or 50.
public final class SendPathTask implements Runnable {
    public final int classId;
    public final StreamActivity activity;
    public final List path;

    public SendPathTask(StreamActivity activity, List path, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        int i = this.classId;
        StreamActivity streamActivity = this.activity;
        List list = this.path;
        switch (i) {
            case 0:
                int stable = StreamActivity.$stable;
                try {
                    TransportSession transportSession = streamActivity.session;
                    // The session is read when the task runs, not when it is created, so a session
                    // that was replaced in between receives the frame on the new one.
                    if (transportSession != null) {
                        B1.i_2.e(list, "path");
                        transportSession.sendFrame(TransportSession.encodeIntList(list), 48);
                    }
                    break;
                } catch (Throwable th) {
                    m.y_2.v(th);
                    return;
                }
            default:
                int stable2 = StreamActivity.$stable;
                try {
                    TransportSession transportSession2 = streamActivity.session;
                    if (transportSession2 != null) {
                        B1.i_2.e(list, "path");
                        transportSession2.sendFrame(TransportSession.encodeIntList(list), 50);
                    }
                    break;
                } catch (Throwable th2) {
                    m.y_2.v(th2);
                    return;
                }
        }
    }
}
