/*
 * Transport contract: connect opens the link and registers a three-argument and a one-argument
 * callback, write sends a frame's payload bytes, getBuffer exposes a byte array and close ends the
 * link.
 */
package app.beam;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

public interface Connection {
    void close();

    void connect(kotlin.jvm.functions.Function3 payloadConsumer, kotlin.jvm.functions.Function1 errorConsumer) throws IOException, NoSuchAlgorithmException, CertificateEncodingException;

    byte[] getBuffer();

    void write(Frame frame, byte[] payload) throws IOException;
}
