/*
 * Sends one flag for a window over the activity's transport session. The frame has type 95, and
 * its payload is the id as a long followed by 1 for enabled or 0 for disabled. With no session
 * nothing is sent, and any throwable goes to m.y_2.v instead of escaping run.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

public final class SetStreamFlagTask implements Runnable {
    public final StreamActivity activity;
    public final boolean enabled;
    public final long id;

    public SetStreamFlagTask(StreamActivity streamActivity, long j, boolean z) {
        this.activity = streamActivity;
        this.id = j;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StreamActivity streamActivity = this.activity;
        long j = this.id;
        boolean z = this.enabled;
        int i = StreamActivity.INIT_TRIGGER;
        try {
            TransportSession session = streamActivity.session;
            if (session != null) {
                PacketBuffer packetBuffer = new PacketBuffer();
                packetBuffer.writeLong(j);
                // For example, id 5 with enabled false sends the long 5 and then the byte 0, the
                // same bytes ActivityTask2 kind 0 sends.
                packetBuffer.writeByte(z ? 1 : 0);
                session.sendFrame(packetBuffer.toByteArray(), (byte) 95);
            }
        } catch (Throwable th) {
            m.y_2.v(th);
        }
    }
}
