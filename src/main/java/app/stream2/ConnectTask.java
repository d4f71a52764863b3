/*
 * Background task that opens a TransportSession and starts a stream. It connects, logs the
 * transport chosen, and records a status line for BugReporter. It then sends one start frame built
 * from the activity's display or window id and the fps and scale preferences. For a window stream
 * it also sends the requested size. If anything fails before the end, it logs the error and posts
 * ActivityTask 9 to the UI thread unless the activity is destroyed.
 */
package app.stream2;

import com.alvelix.client.StreamActivity;

import app.beam.PacketBuffer;
import app.beam.TransportSession;

import kotlin.ResultKt;

public final class ConnectTask implements Runnable {
    public final StreamActivity activity;
    public final TransportSession connection;
    public final int width;
    public final int height;

    public ConnectTask(StreamActivity a, TransportSession connection, int width, int height) {
        this.activity = a;
        this.connection = connection;
        this.width = width;
        this.height = height;
    }

    @Override public final void run() {
        StreamActivity a = activity;
        TransportSession connection = this.connection;
        int width = this.width;
        int height = this.height;
        int _d = StreamActivity.stable;
        try {
            AppLog.INSTANCE.log(a.describeTarget() + " connecting to " + a.host + ":" + a.port);
            connection.connect();
            // Log which transport the session ended up on, with the QUIC error if there is one.
            String quicErr = connection.transportError;
            AppLog.INSTANCE.log(a.describeTarget() + " transport " + connection.transportKind
                    + (quicErr != null ? " (quic: " + quicErr + ")" : ""));
            // Summary of the live session.
            BugReporter.connectionStatus = "streaming " + a.describeTarget() + " via " + connection.transportKind;
            // fps defaults to 60 and scale to 2 when the "beam" preferences hold no value.
            int fps = a.getSharedPreferences("beam", 0).getInt("fps", 60);
            int scale = a.getSharedPreferences("beam", 0).getInt("scale", 2);
            // A non-negative display id requests a display stream (107); otherwise a window stream (34).
            char c = a.displayId >= 0L ? (char) 1 : (char) 0;
            if (c == 1) {
                long monId = a.displayId;
                connection.maybeSendProbe();
                PacketBuffer b = new PacketBuffer();
                b.writeInt(monId);
                b.writeShort(fps);
                b.writeByte(scale);
                // Display start frame: the display id written with writeInt, a short for fps, then
                // a byte for scale.
                connection.sendFrame(b.toByteArray(), 107);
            } else {
                long win = a.winId;
                connection.maybeSendProbe();
                PacketBuffer b = new PacketBuffer();
                b.writeInt(win);
                b.writeShort(fps);
                b.writeByte(scale);
                // The window start frame has one more zero byte than the display frame.
                b.writeByte(0);
                connection.sendFrame(b.toByteArray(), 34);
                // The size frame is sent only when both dimensions are positive. Otherwise
                // requestedWidth and requestedHeight keep their earlier values.
                if (width > 0 && height > 0) {
                    // A scale below 1 is clamped to 1 so the division cannot fail. For example,
                    // 1920x1080 with scale 2 gives 960x540, and with scale 0 it stays 1920x1080.
                    int denom = scale < 1 ? 1 : scale;
                    int ww = width / denom, wh = height / denom;
                    a.requestedWidth = ww;
                    a.requestedHeight = wh;
                    try {
                        PacketBuffer b2 = new PacketBuffer();
                        b2.writeShort(ww);
                        b2.writeShort(wh);
                        connection.sendFrame(b2.toByteArray(), 36);
                    } catch (Throwable t0) { ResultKt.createFailure(t0); }
                }
            }
        } catch (Exception e) {
            AppLog.INSTANCE.log(a.describeTarget() + " connect failed: " + e.getMessage());
            // The UI callback is skipped once the activity is marked destroyed.
            if (!a.destroyed) a.runOnUiThread(new ActivityTask(a, 9));
        }
    }
}
