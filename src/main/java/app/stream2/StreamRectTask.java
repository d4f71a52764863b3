package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;

import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;

/**
 * Sends a rectangle as frame 108, holding left, top, right and bottom as shorts.
 */
public final class StreamRectTask implements Runnable {
    public final StreamActivity activity;
    public final B1.r_2 left;
    public final B1.r_2 top;
    public final B1.r_2 right;
    public final B1.r_2 bottom;

    public StreamRectTask(StreamActivity activity, B1.r_2 left, B1.r_2 top, B1.r_2 right, B1.r_2 bottom) {
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override public final void run() {
        StreamActivity activity = this.activity;
        B1.r_2 left = this.left;
        B1.r_2 top = this.top;
        B1.r_2 right = this.right;
        B1.r_2 bottom = this.bottom;
        int _d = StreamActivity.stable;
        try {
            TransportSession session = activity.session;
            // With no session nothing is sent.
            if (session != null) {
                // Each d is read when the task runs, not when it is built, so later changes are
                // picked up.
                int l = left.d, t = top.d, r = right.d, b = bottom.d;
                PacketBuffer p = new PacketBuffer();
                p.writeShort(l);
                p.writeShort(t);
                p.writeShort(r);
                p.writeShort(b);
                session.sendFrame(p.toByteArray(), 108);
            }
        } catch (Throwable t0) { ResultKt.createFailure(t0); }
    }
}
