/*
 * Runnable that sends frame 18 over the activity's current session. The frame is a zero byte, then
 * quality, bitrate, left and top as shorts. It skips sending when there is no session and swallows
 * send failures.
 */
package app.stream2;

import app.beam.PacketBuffer;
import app.beam.TransportSession;

import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;

public final class StreamSettingsTask implements Runnable {
    public final StreamActivity activity;
    public final int quality;
    public final int bitrate;
    public final int left;
    public final int top;

    public StreamSettingsTask(StreamActivity activity, int quality, int bitrate, int left, int top) {
        this.activity = activity;
        this.quality = quality;
        this.bitrate = bitrate;
        this.left = left;
        this.top = top;
    }

    @Override public final void run() {
        StreamActivity activity = this.activity;
        int quality = this.quality;
        int bitrate = this.bitrate;
        int left = this.left;
        int top = this.top;
        int _d = StreamActivity.stable;
        try {
            TransportSession session = activity.session;
            if (session != null) {
                PacketBuffer p = new PacketBuffer();
                // A leading zero byte comes before the four shorts.
                p.writeByte(0);
                p.writeShort(quality);
                p.writeShort(bitrate);
                // Masks left and top to 16 bits, so a negative offset such as -1 goes out as
                // 65535.
                p.writeShort(left & 0xFFFF);
                p.writeShort(top & 0xFFFF);
                session.sendFrame(p.toByteArray(), 18);
            }
        } catch (Throwable t0) { ResultKt.createFailure(t0); }
    }
}
