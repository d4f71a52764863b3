/*
 * Runnable that sends a rectangle as frame 108 over the activity's current session. The frame
 * holds four shorts: left, top, right, bottom. Nothing is sent when the session is null, and send
 * failures are swallowed.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;

import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;

public final class StreamRectTask implements Runnable {
    public final StreamActivity activity;
    /**
     * The four IntRef holders are read only when run executes, so values set after construction
     * are the ones sent.
     */
    public final kotlin.jvm.internal.Ref.IntRef left;
    public final kotlin.jvm.internal.Ref.IntRef top;
    public final kotlin.jvm.internal.Ref.IntRef right;
    public final kotlin.jvm.internal.Ref.IntRef bottom;

    public StreamRectTask(StreamActivity activity, kotlin.jvm.internal.Ref.IntRef left, kotlin.jvm.internal.Ref.IntRef top, kotlin.jvm.internal.Ref.IntRef right, kotlin.jvm.internal.Ref.IntRef bottom) {
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override public final void run() {
        StreamActivity activity = this.activity;
        kotlin.jvm.internal.Ref.IntRef left = this.left;
        kotlin.jvm.internal.Ref.IntRef top = this.top;
        kotlin.jvm.internal.Ref.IntRef right = this.right;
        kotlin.jvm.internal.Ref.IntRef bottom = this.bottom;
        int _d = StreamActivity.stable;
        try {
            // The session is read at run time. A session closed or replaced after the task was
            // queued affects what happens.
            TransportSession session = activity.session;
            if (session != null) {
                int l = left.element, t = top.element, r = right.element, b = bottom.element;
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
