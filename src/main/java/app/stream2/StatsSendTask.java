/*
 * Runnable that sends one frame 86 over a session, holding a timestamp and a width and height. Any
 * failure, including a null session, is swallowed.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;

import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;

public final class StatsSendTask implements Runnable {
    public final TransportSession connection;
    public final long timestamp;
    public final int width;
    public final int height;

    /**
     * The activity argument is accepted but not kept.
     */
    public StatsSendTask(StreamActivity a, TransportSession connection, long timestamp, int width, int height) {
        this.connection = connection;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
    }

    @Override public final void run() {
        TransportSession connection = this.connection;
        long timestamp = this.timestamp;
        int width = this.width;
        int height = this.height;
        int _d = StreamActivity.stable;
        try {
            // Throws NullPointerException for a null session, which the catch below swallows.
            connection.getClass();
            PacketBuffer p = new PacketBuffer();
            // Frame layout: timestamp with writeInt, then width and height as shorts.
            p.writeInt(timestamp);
            p.writeShort(width);
            p.writeShort(height);
            connection.sendFrame(p.toByteArray(), 86);
        } catch (Throwable t0) { ResultKt.createFailure(t0); }
    }
}
