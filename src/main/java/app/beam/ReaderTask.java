/*
 * Blocks on the socket for each header, so onMessage runs on this thread one message at a time, in
 * arrival order. Any exception thrown by onMessage ends the loop the same way a read error does.
 */
package app.beam;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The "beam-reader" loop of a TcpConnection (kind 1): reads one framed message after another (a 32-bit
 * length counting the code byte, the code, the payload) and hands each to onMessage as (code, payload,
 * time received). When the stream ends it calls onClose once: with null after a local close, with the
 * error otherwise.
 */
public final class ReaderTask implements Runnable {
    /**
     * 16 MiB (16,777,216) caps the length field, so a corrupt header cannot make the loop allocate
     * a huge array.
     */
    public static final int MAX_FRAME = 16 << 20;

    public final Socket socket;
    public final TcpConnection connection;
    public final Function1 onClose;
    public final Function3 onMessage;
    public final int kind;

    public ReaderTask(Socket socket, TcpConnection connection, Function1 onClose, Function3 onMessage, int kind) {
        this.socket = socket;
        this.connection = connection;
        this.onClose = onClose;
        this.onMessage = onMessage;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable error;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int length = in.readInt();
                // readInt is signed, so a zero or negative length fails here, while 1 means an
                // empty payload. For example, 00 00 00 03 15 AA BB is code 21 with payload AA BB.
                if (length < 1 || length > MAX_FRAME) throw new IOException("bad frame length " + length);
                int code = in.readUnsignedByte();
                byte[] payload = new byte[length - 1];
                in.readFully(payload);
                onMessage.invoke(code, payload, System.currentTimeMillis());
            }
        } catch (EOFException e) {
            // Covers an end of stream both between frames and inside one.
            error = new EOFException("connection closed by the agent");
        } catch (Throwable t) {
            error = t;
        }
        // closed is read only after the loop ends, so a local close that caused the read error
        // reports null.
        onClose.invoke(connection.closed ? null : error);
    }
}
