/*
 * Carries only the message code alongside bytes that are already framed; sendFrame builds one for
 * every write.
 */
package app.beam;

/**
 * What Connection.write is told about the bytes it sends: the message code. TcpConnection writes the
 * bytes as they are, since TransportSession has already put the header in front of the payload.
 */
public final class Frame {
    public final int code;

    public Frame(int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        return "Frame(code=" + code + ")";
    }
}
