package app.stream2;

import java.io.File;
import java.net.InetAddress;

import updates.UpdateServer;

/**
 * Starts the stand-in update/report host (stubs/updates) once per JVM. The JVM must map the app's
 * host to this machine: surefire's argLine gives
 * -Djdk.net.hosts.file=${project.basedir}/src/test/resources/update-server/hosts (the server also
 * writes such a file in its directory). The trust store the server makes is set here unless given.
 */
final class UpdateServerRule {
    static UpdateServer server;

    private UpdateServerRule() { }

    static synchronized UpdateServer start() throws Exception {
        if (server != null) return server;
        File dir = new File("target/update-server");
        server = UpdateServer.start(Integer.getInteger("updates.port", 443), dir, 1791209360);
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", new File(dir, "truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        if (!InetAddress.getByName(UpdateServer.HOST).isLoopbackAddress()) {
            throw new AssertionError("run the tests with -Djdk.net.hosts.file=src/test/resources/update-server/hosts");
        }
        return server;
    }
}
