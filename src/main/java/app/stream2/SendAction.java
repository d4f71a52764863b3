/*
 * Runnable that sends one frame 79 for a MirrorPanel. The frame carries the panel id, a short
 * code, a byte value and an optional string. kind picks which activity's session is used. Nothing
 * is sent when that session is null.
 */
package app.stream2;

import app.beam.MirrorPanel;
import app.beam.PacketBuffer;
import app.beam.TransportSession;

import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;

/**
 * Sends one mirror action (frame 79) for a panel over the owning activity's session, with an
 * optional string argument. Failures are ignored.
 */
public final class SendAction implements Runnable {
    public final int kind;
    public final androidx.activity.ComponentActivity owner;
    public final MirrorPanel connection;
    public final int code;
    public final int value;
    public final String text;

    /**
     * The sendAction argument becomes code and ch becomes value.
     */
    public SendAction(androidx.activity.ComponentActivity activity, MirrorPanel conn, int sendAction, int ch, String arg, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.connection = conn;
        this.code = sendAction;
        this.value = ch;
        this.text = arg;
    }

    @Override public final void run() {
        String text = this.text;
        int value = this.value;
        int code = this.code;
        MirrorPanel connection = this.connection;
        androidx.activity.ComponentActivity owner = this.owner;
        // kind 0 treats the owner as MainActivity and uses its client. Any other kind treats it as
        // StreamActivity and uses its session. A mismatched owner throws ClassCastException
        // outside the try.
        switch (kind) {
            case 0: { MainActivity activity = (MainActivity) owner;
                try { TransportSession session = activity.client;
                    // Frame layout: panelId with writeInt, code as a short, value as a byte, then
                    // text only when non-null.
                    if (session != null) { long panelId = connection.panelId; PacketBuffer p = new PacketBuffer(); p.writeInt(panelId); p.writeShort(code); p.writeByte(value); if (text != null) p.writeString(text);
                        session.sendFrame(p.toByteArray(), 79); }
                } catch (Throwable t0) { ResultKt.createFailure(t0); }
                return; }
            default: { StreamActivity activity = (StreamActivity) owner;
                int _d = StreamActivity.stable;
                try { TransportSession session = activity.session;
                    // The same layout as the kind 0 branch, sent over StreamActivity's session.
                    if (session != null) { long panelId = connection.panelId; PacketBuffer p = new PacketBuffer(); p.writeInt(panelId); p.writeShort(code); p.writeByte(value); if (text != null) p.writeString(text);
                        session.sendFrame(p.toByteArray(), 79); }
                } catch (Throwable t0) { ResultKt.createFailure(t0); }
                return; }
        }
    }
}
