/*
 * Captures one pointer position and button state when constructed, and on run() writes them as
 * short, short, byte and sends them on the activity's session as it is at that moment. All fields
 * are final, so each event needs its own task.
 */
package stream;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.ResultKt;

// Sends one pointer event (frame type 17) to the Mac: x and y in remote pixels, then the button mask.
public final class PointerEventTask implements Runnable {
    public final StreamActivity activity;
    public final int x;
    public final int y;
    /**
     * 0 none, 1 left, 2 right. A move with 1 held is a drag; 0 after 1 releases it.
     */
    public final int buttons;

    public PointerEventTask(StreamActivity activity, int x, int y, int buttons) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.buttons = buttons;
    }

    @Override
    public final void run() {
        // Without a session the event is dropped. Send errors are caught and not rethrown.
        try {
            // The session is read at run time, so an event queued before a session exists or after
            // it is cleared is dropped.
            TransportSession session = activity.session;
            if (session != null) {
                PacketBuffer packetBuffer = new PacketBuffer();
                // Order on the wire: x, y, then the button byte.
                packetBuffer.writeShort(x);
                packetBuffer.writeShort(y);
                packetBuffer.writeByte(buttons);
                session.sendFrame(packetBuffer.toByteArray(), 17);
            }
        } catch (Throwable t) {
            // The failure is wrapped in a Result and discarded, so a failed send throws nothing
            // further.
            ResultKt.createFailure(t);
        }
    }
}
