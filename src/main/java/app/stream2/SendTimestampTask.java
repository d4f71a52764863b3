/*
 * Sends the SessionState's id to the server as a long written with PacketBuffer.writeLong. Mode 0
 * uses frame type 91 and any other mode uses type 92. Nothing is sent while the activity has no
 * session. Any Throwable from building or sending the frame is caught and dropped, so the runnable
 * returns normally.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.ResultKt;

// Responsible for: Sends the grab request id to the server as a type 91 or type 92 frame.
public final class SendTimestampTask implements Runnable {
    public final int mode;
    public final StreamActivity activity;
    public final SessionState request;

    public SendTimestampTask(StreamActivity activity, SessionState request, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        StreamActivity a = activity;
        switch (mode) {
            case 0: {
                int i = StreamActivity.instanceCount;
                // The session is read once into a local, so the null check and sendFrame use the
                // same reference.
                try { TransportSession transport = a.session; if (transport != null) {
                    long requestId = request.id;

                    // A fresh PacketBuffer per run means each frame carries only this one id.
                    PacketBuffer ab = new PacketBuffer();

                    ab.writeLong(requestId);
                    transport.sendFrame(ab.toByteArray(), 91);
                }} catch(Throwable exception){ ResultKt.createFailure(exception); }
                return;
            }
            default: {
                int i = StreamActivity.instanceCount;
                try { TransportSession transport = a.session; if (transport != null) {
                    long requestId = request.id;

                    PacketBuffer ab = new PacketBuffer();

                    ab.writeLong(requestId);
                    transport.sendFrame(ab.toByteArray(), 92);
                }} catch(Throwable exception){ ResultKt.createFailure(exception); }
                return;
            }
        }
    }
}
