// Stand-in for the app's update and report host (not app code): an HTTPS server on 127.0.0.1 serving an update manifest and a package made at start, and taking problem reports.
package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: UpdateServer PORT DIR [VERSIONCODE]. At start it makes, in DIR: a self-signed key for the
 * app's host (server.p12, with the JDK's keytool), a trust store holding only that certificate
 * (truststore.p12, password "changeit"), a hosts file mapping the host to 127.0.0.1 (hosts) and the
 * update package (beam-VERSION.apk). It then serves, on 127.0.0.1:PORT,
 * GET /beam/android.json (the manifest UpdateChecker.fetchUpdateManifest reads), GET /beam/beam-VERSION.apk,
 * and POST /beam/report (UpdateChecker.REPORT_URL), each report saved as DIR/reports/report-N.json.
 * A client JVM points at it with -Djdk.net.hosts.file=DIR/hosts -Djavax.net.ssl.trustStore=DIR/truststore.p12
 * -Djavax.net.ssl.trustStorePassword=changeit (the app's URLs stay as they are).
 */
public final class UpdateServer {
    public static final String HOST = "downloads.example";
    public static final String VERSION = "0.4";

    public final HttpsServer server;
    public final File dir;
    public final byte[] apk;
    public final String sha256;
    public final int versionCode;
    public final AtomicInteger reports = new AtomicInteger();
    /** Manifest requests served: one per update check. */
    public final AtomicInteger checks = new AtomicInteger();

    private UpdateServer(HttpsServer server, File dir, byte[] apk, int versionCode) throws Exception {
        this.server = server;
        this.dir = dir;
        this.apk = apk;
        this.versionCode = versionCode;
        this.sha256 = hex(MessageDigest.getInstance("SHA-256").digest(apk));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File dir = new File(args.length > 1 ? args[1] : "updates-server");
        int versionCode = args.length > 2 ? Integer.parseInt(args[2]) : 1791209360;
        UpdateServer s = start(port, dir, versionCode);
        System.out.println("update server on 127.0.0.1:" + s.server.getAddress().getPort() + " for " + HOST
                + ", files in " + dir.getAbsolutePath());
    }

    /** Makes the key, trust store, hosts file and package in dir, then starts serving. */
    public static UpdateServer start(int port, File dir, int versionCode) throws Exception {
        dir.mkdirs();
        new File(dir, "reports").mkdirs();
        char[] pass = "changeit".toCharArray();
        File keyFile = new File(dir, "server.p12");
        File certFile = new File(dir, "server.cer");
        File trustFile = new File(dir, "truststore.p12");
        keyFile.delete();
        certFile.delete();
        trustFile.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        run(keytool, "-genkeypair", "-alias", "beam", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", keyFile.getPath(), "-storepass", "changeit", "-keypass", "changeit");
        run(keytool, "-exportcert", "-alias", "beam", "-keystore", keyFile.getPath(), "-storepass", "changeit",
                "-file", certFile.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "beam", "-file", certFile.getPath(), "-storetype", "PKCS12",
                "-keystore", trustFile.getPath(), "-storepass", "changeit");
        // The client JVM resolves every name through this file, so the machine's own entries are kept.
        File etcHosts = new File("/etc/hosts");
        String hosts = etcHosts.canRead() ? new String(Files.readAllBytes(etcHosts.toPath()), StandardCharsets.UTF_8) + "\n" : "127.0.0.1 localhost\n";
        Files.write(new File(dir, "hosts").toPath(), (hosts + "127.0.0.1 " + HOST + "\n").getBytes(StandardCharsets.UTF_8));

        byte[] apk = makePackage(versionCode);
        Files.write(new File(dir, "beam-" + VERSION + ".apk").toPath(), apk);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        UpdateServer s = new UpdateServer(server, dir, apk, versionCode);
        server.createContext("/beam/android.json", s::manifest);
        server.createContext("/beam/beam-" + VERSION + ".apk", s::download);
        server.createContext("/beam/report", s::report);
        server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The update manifest as UpdateChecker.fetchUpdateManifest checks it. */
    public String manifestJson() {
        return "{\"schema\":1,\"component\":\"android\",\"platform\":\"android\",\"version\":\"" + VERSION + "\","
                + "\"versionCode\":" + versionCode + ",\"url\":\"https://" + HOST + "/beam/beam-" + VERSION + ".apk\","
                + "\"sha256\":\"" + sha256 + "\",\"size\":" + apk.length + "}";
    }

    private void manifest(HttpExchange ex) throws IOException {
        checks.incrementAndGet();
        ex.getResponseHeaders().set("Content-Type", "application/json");
        reply(ex, 200, manifestJson().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        reply(ex, 200, apk);
    }

    private void report(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, new byte[0]);
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        int n = reports.incrementAndGet();
        Files.write(new File(dir, "reports/report-" + n + ".json").toPath(), body.toByteArray());
        ex.getResponseHeaders().set("Content-Type", "application/json");
        reply(ex, 200, ("{\"ok\":true,\"id\":" + n + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A zip in the shape of a package: a manifest entry naming the version, and a payload. */
    private static byte[] makePackage(int versionCode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.alvelix.client\" versionCode=\"" + versionCode + "\" versionName=\""
                    + VERSION + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // Random bytes keep the package about 64 KiB, so a download reports progress several times.
            byte[] payload = new byte[64 * 1024];
            new java.util.Random(versionCode).nextBytes(payload);
            zip.write(payload);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed: " + out);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
