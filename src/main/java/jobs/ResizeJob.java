/*
 * Packs the current values of two shared IntRef holders into a frame and sends it on the
 * activity's session. Because element is read in run(), the job sends whatever the holders contain
 * when it runs, not what they held when it was built. The kind field is stored but never read in
 * run().
 */
package jobs;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

/**
 * Asks the Mac to resize the streamed window (frame type 36): width and height in points, the
 * same layout ConnectTask sends after connecting. Kind 5 is the only kind the code constructs.
 */
public final class ResizeJob implements Runnable {
    public final StreamActivity activity;
    public final Ref.IntRef width;
    public final Ref.IntRef height;
    public final int kind;

    public ResizeJob(StreamActivity activity, Ref.IntRef width, Ref.IntRef height, int kind) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without a session nothing is sent. Send errors are caught and not rethrown.
        try {
            // The session is read when the job runs, so a session replaced or cleared before then
            // is the one that decides.
            TransportSession session = activity.session;
            if (session != null) {
                PacketBuffer packetBuffer = new PacketBuffer();
                // Width goes first and height second, each as a short.
                packetBuffer.writeShort(width.element);
                packetBuffer.writeShort(height.element);
                session.sendFrame(packetBuffer.toByteArray(), 36);
            }
        } catch (Throwable t) {
            // createFailure wraps the throwable in a Result failure that is then discarded, so the
            // error ends here.
            ResultKt.createFailure(t);
        }
    }
}
