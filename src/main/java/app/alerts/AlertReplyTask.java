/*
 * Picks the session from the activity by kind, writes the alert's 8-byte id and the button as one
 * byte, and sends the result as frame 80. The activity's session field is read when run executes,
 * not when the task is built, so the reply goes out on whatever session the activity holds at that
 * moment.
 */
package app.alerts;

import app.beam.AlertInfo;
import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;
import kotlin.ResultKt;

/**
 * Sends the button chosen on a mirrored Mac alert back to the Mac (frame type 80): the alert id,
 * then the button index. Kind 2 expects a MainActivity and any other kind a StreamActivity; the
 * reply goes out on that activity's session.
 */
public final class AlertReplyTask implements Runnable {
    public final int button;
    public final int kind;
    public final Object activity;
    public final AlertInfo alert;

    public AlertReplyTask(int button, int kind, Object activity, AlertInfo alert) {
        this.button = button;
        this.kind = kind;
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public final void run() {
        TransportSession session;
        switch (kind) {
            case 2:
                session = ((MainActivity) activity).client;
                break;
            default:
                session = ((StreamActivity) activity).session;
                break;
        }
        // Without a session the reply is dropped; the Mac keeps its alert open. Send errors are
        // caught and not rethrown.
        try {
            if (session != null) {
                PacketBuffer packetBuffer = new PacketBuffer();
                packetBuffer.writeLong(alert.id);
                // Only the low 8 bits of button are written, so id 5 with button 1 gives the 9
                // bytes 00 00 00 00 00 00 00 05 01.
                packetBuffer.writeByte(button);
                session.sendFrame(packetBuffer.toByteArray(), 80);
            }
        } catch (Throwable t) {
            // The failure is wrapped and discarded, so an UncheckedIOException from sendFrame
            // never leaves run.
            ResultKt.createFailure(t);
        }
    }
}
