/*
 * Runnable that reads the activity's current session at run time and, if there is one, builds the
 * payload with PacketBuffer and sends it. With no session, nothing is sent.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

// Sends one input frame (type 16) to the Mac: device, a zero byte, then dx and dy.
public final class SendInputTask implements Runnable {
    public final StreamActivity activity;
    public final int device;
    public final int dx;
    public final int dy;

    public SendInputTask(StreamActivity streamActivity, int device, int dx, int dy) {
        this.activity = streamActivity;
        this.device = device;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final void run() {
        StreamActivity streamActivity = this.activity;
        int device = this.device;
        int dx = this.dx;
        int dy = this.dy;
        int stable = StreamActivity.$stable;

        try {
            TransportSession transportSession = streamActivity.session;
            if (transportSession != null) {
                PacketBuffer packetBuffer = new PacketBuffer();
                // The field order is fixed as byte device, byte 0, short dx, short dy. For
                // example, device 1, dx 5, dy -3 is written as 1, 0, 5, -3 in that order.
                packetBuffer.writeByte(device);
                packetBuffer.writeByte(0);
                packetBuffer.writeShort(dx);
                packetBuffer.writeShort(dy);
                transportSession.sendFrame(packetBuffer.toByteArray(), 16);
            }
        } catch (Throwable t) {
            m.y_2.v(t);
        }
    }
}
