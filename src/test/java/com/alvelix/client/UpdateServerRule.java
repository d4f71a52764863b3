/*
 * Keeps at most one UpdateServer per JVM in a static field. start creates it on the first call, on
 * the port from the updates.port property or 443, then points HttpsURLConnection at a trust store
 * holding its key; later calls return the same server. stop ends it and clears the field, so the
 * next start builds a new server and repeats the trust setup.
 */
package com.alvelix.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import updates.UpdateServer;

/**
 * Starts the stand-in update/report host (stubs/updates) for one test; stop() ends it, so that the
 * silent update check of later launches finds no host. The JVM must map the app's host to this
 * machine: surefire's argLine gives -Djdk.net.hosts.file=${project.basedir}/src/test/resources/update-server/hosts.
 * HTTPS connections trust the server's key from here on, however early the JVM's default one was made.
 */
final class UpdateServerRule {
    static UpdateServer server;

    private UpdateServerRule() { }

    static synchronized UpdateServer start() throws Exception {
        if (server != null) return server;
        File dir = new File("target/update-server");
        server = UpdateServer.start(Integer.getInteger("updates.port", 443), dir, 1791209360);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "truststore.p12"))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No key managers are given, and this factory replaces the default for later
        // HttpsURLConnections, so only hosts this store trusts connect.
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The name resolves through the JVM's hosts file; checked once the server is up.
        if (!InetAddress.getByName(UpdateServer.HOST).isLoopbackAddress()) {
            throw new AssertionError("run the tests with -Djdk.net.hosts.file=src/test/resources/update-server/hosts");
        }
        return server;
    }

    static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
