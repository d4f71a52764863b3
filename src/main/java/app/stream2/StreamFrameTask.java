/*
 * Sends a flow update at a fixed position through StreamActivity's session, chosen by kind. Kind 0
 * sends it with the flag false, kind 1 sends true and then false, and any other kind sends true.
 * The session field is read again before each send. Any Throwable is passed to m.y_2.v, so it does
 * not escape run.
 */
package app.stream2;

import com.alvelix.client.StreamActivity;

import app.beam.TransportSession;

public final class StreamFrameTask implements java.lang.Runnable {
    public final int kind;
    public final StreamActivity activity;
    public final int posX;
    public final int posY;

    /**
     * The argument order differs from the field order: the first two ints are posX and posY, and
     * kind comes last.
     */
    public StreamFrameTask(StreamActivity streamActivity, int i, int i2, int i3) {
        this.kind = i3;
        this.activity = streamActivity;
        this.posX = i;
        this.posY = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.posY;
        int i2 = this.posX;
        StreamActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i3 = StreamActivity.ZERO;
                try {
                    TransportSession session = activity.session;
                    if (session != null) {
                        session.sendFlowUpdate(i2, i, false);
                        break;
                    }
                } catch (Throwable th) {
                    m.y_2.v(th);
                }
                break;
            case 1:
                int i4 = StreamActivity.ZERO;
                try {
                    TransportSession session2 = activity.session;
                    if (session2 != null) {
                        session2.sendFlowUpdate(i2, i, true);
                    }
                    // In kind 1 a null session skips the first send without stopping the second
                    // one; if the first send throws, the second is not attempted.
                    TransportSession session3 = activity.session;
                    if (session3 != null) {
                        session3.sendFlowUpdate(i2, i, false);
                        break;
                    }
                } catch (Throwable th2) {
                    m.y_2.v(th2);
                }
                break;
            default:
                int i5 = StreamActivity.ZERO;
                try {
                    TransportSession session4 = activity.session;
                    if (session4 != null) {
                        session4.sendFlowUpdate(i2, i, true);
                        break;
                    }
                } catch (Throwable th3) {
                    m.y_2.v(th3);
                }
                break;
        }
    }
}
