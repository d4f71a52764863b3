// Stand-in Mac agent (not the real one): a small in-memory Mac that speaks src/main/java/app/beam/PROTOCOL.md on 127.0.0.1, for tests and manual runs.
package agent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Usage: java agent.StandInAgent PORT [DIR [NEWER]]. Listens on 127.0.0.1:PORT (0 picks a free port). DIR holds
 * "drops" (files dropped from the phone are saved there) and "grabs" (files the phone may drag off);
 * a temporary directory when absent. It stands for the Mac's screen capture and video encoder, which
 * can't run here: the video is H.264-shaped (SPS, PPS, IDR, then P NAL units), not a picture. Lines on
 * stdin push events to every connected phone: "alert TITLE|TEXT|B1,B2", "sysalert APP|TITLE|BODY",
 * "panel open|save|print", "menu", "clip TEXT", "bell", "url URL", "focus X Y W H [0 when not editable]",
 * "close WINDOWID", "open WINDOWID", "cursor W H", "dismiss ALERT|PANEL|SYSALERT ID", "newer VERSION" (an
 * Agent update the Mac can install; NEWER gives one at start). Each message received is logged as one line.
 */
public final class StandInAgent {
    public static final int VERSION = 1;
    public static final String AGENT_VERSION = "stand-in 1.0";

    static final class App {
        final String name, path;
        final Color color;
        App(String name, String path, Color color) { this.name = name; this.path = path; this.color = color; }
    }

    static final class Win {
        final long id;
        final App app;
        final String title;
        int left, top, width, height;
        Win(long id, App app, String title, int left, int top, int width, int height) {
            this.id = id; this.app = app; this.title = title; this.left = left; this.top = top; this.width = width; this.height = height;
        }
    }

    static final class Display {
        final long id;
        final String name;
        final int width, height;
        final boolean main;
        Display(long id, String name, int width, int height, boolean main) { this.id = id; this.name = name; this.width = width; this.height = height; this.main = main; }
    }

    static final class Item {
        final String title, shortcut;
        final List<Item> sub;
        Item(String title, String shortcut, Item... sub) { this.title = title; this.shortcut = shortcut; this.sub = Arrays.asList(sub); }
    }

    static final class Panel {
        final long id;
        final int kind;
        File folder;
        String name = "Untitled.txt";
        int selected = -1, gen;
        Panel(long id, int kind, File folder) { this.id = id; this.kind = kind; this.folder = folder; }
    }

    final ServerSocket server;
    final File dropDir, grabDir;
    final PrintStream out;
    final String agentId = UUID.randomUUID().toString();
    final SecureRandom random = new SecureRandom();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Map<String, byte[]> secrets = new ConcurrentHashMap<>();
    final List<App> apps = new ArrayList<>();
    final List<Win> windows = new ArrayList<>();
    final List<Display> displays = new ArrayList<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    final Map<Long, String> alerts = new ConcurrentHashMap<>();
    /** Open context menus: each id and the path of the level it shows, from the top menu. */
    final Map<Long, List<Integer>> menus = new ConcurrentHashMap<>();
    final ScheduledExecutorService video = Executors.newSingleThreadScheduledExecutor();
    volatile String pairingCode;
    volatile String clipboard = "";
    volatile boolean dark;
    /** A newer Agent version the Mac could install, or null when it is up to date. */
    volatile String newerVersion;
    long nextId = 100;
    int connCount;

    public StandInAgent(int port, File dir, PrintStream out) throws IOException {
        this.out = out;
        dropDir = new File(dir, "drops");
        grabDir = new File(dir, "grabs");
        dropDir.mkdirs();
        grabDir.mkdirs();
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        App finder = new App("Finder", "/System/Library/CoreServices/Finder.app", new Color(0x3b82f6));
        App notes = new App("Notes", "/System/Applications/Notes.app", new Color(0xf5c542));
        App terminal = new App("Terminal", "/System/Applications/Utilities/Terminal.app", new Color(0x222222));
        apps.addAll(Arrays.asList(finder, notes, terminal));
        windows.add(new Win(nextId++, finder, "Downloads", 80, 60, 900, 600));
        windows.add(new Win(nextId++, notes, "Shopping list", 300, 120, 700, 500));
        windows.add(new Win(nextId++, notes, "Ideas", 340, 160, 700, 500));
        displays.add(new Display(1, "Built-in Retina Display", 1512, 982, true));
        displays.add(new Display(2, "Studio Display", 2560, 1440, false));
    }

    public static void main(String[] args) throws Exception {
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stand-in-agent").toFile();
        StandInAgent agent = new StandInAgent(Integer.parseInt(args[0]), dir, System.out);
        if (args.length > 2) agent.newerVersion = args[2];
        agent.start();
        System.out.println("stand-in agent on 127.0.0.1:" + agent.port() + ", files in " + dir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) agent.push(line);
    }

    public int port() { return server.getLocalPort(); }

    public String pairingCode() { return pairingCode; }

    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    public void start() {
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    Conn c;
                    synchronized (this) { c = new Conn(s, "c" + (++connCount)); }
                    conns.add(c);
                    new Thread(c, "agent-" + c.name).start();
                }
            } catch (IOException e) {
                // closed
            }
        }, "agent-accept");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        server.close();
        video.shutdownNow();
        for (Conn c : conns) c.socket.close();
    }

    void note(String line) {
        log.add(line);
        out.println(line);
    }

    /** Waits until a log line contains text; for tests. */
    public boolean awaitLog(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (String line : log()) if (line.contains(text)) return true;
            Thread.sleep(10);
        }
        return false;
    }

    // ---- encoding ------------------------------------------------------------------------------

    static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Out u8(int v) { bytes.write(v); return this; }
        Out u16(int v) { bytes.write(v >>> 8); bytes.write(v); return this; }
        Out i32(long v) { u16((int) (v >>> 16)); return u16((int) v); }
        Out i64(long v) { i32(v >>> 32); return i32(v); }
        Out raw(byte[] b) { bytes.write(b, 0, b.length); return this; }
        Out str(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); u16(b.length); return raw(b); }
        Out ints(List<Integer> l) { u16(l.size()); for (int i : l) u16(i); return this; }
        byte[] done() { return bytes.toByteArray(); }
    }

    static String str(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xFFFF];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    static byte[] rest(ByteBuffer b) {
        byte[] r = new byte[b.remaining()];
        b.get(r);
        return r;
    }

    static List<Integer> ints(ByteBuffer b) {
        int n = b.getShort() & 0xFFFF;
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(b.getShort() & 0xFFFF);
        return l;
    }

    static byte[] hmac(byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(int w, int h, Color color, String label) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, Math.max(1, h / 8));
        // A bar as long as the label stands for its text (no fonts needed).
        g.fillRect(2, h / 2, Math.min(w - 4, 3 * label.length()), Math.max(1, h / 10));
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    /** An access unit of NAL units with 4-byte start codes: the body bytes carry size and frame number. */
    static byte[] accessUnit(boolean key, int width, int height, int frame) {
        Out o = new Out();
        if (key) {
            o.i32(1).raw(new byte[]{0x67, 0x42, 0x00, 0x1f}).u16(width).u16(height);
            o.i32(1).raw(new byte[]{0x68, (byte) 0xce, 0x3c, (byte) 0x80});
            o.i32(1).u8(0x65).i32(frame).raw(new byte[64]);
        } else {
            o.i32(1).u8(0x41).i32(frame).raw(new byte[16]);
        }
        return o.done();
    }

    // ---- the Mac's state -----------------------------------------------------------------------

    synchronized Win window(long id) {
        for (Win w : windows) if (w.id == id) return w;
        return null;
    }

    synchronized Display display(long id) {
        for (Display d : displays) if (d.id == id) return d;
        return null;
    }

    synchronized App app(String path) {
        for (App a : apps) if (a.path.equals(path)) return a;
        return null;
    }

    synchronized Win addWindow(App app, String title) {
        Win w = new Win(nextId++, app, title, 120 + 30 * windows.size(), 100 + 30 * windows.size(), 800, 600);
        windows.add(w);
        return w;
    }

    void removeWindows(List<Win> gone) {
        synchronized (this) { windows.removeAll(gone); }
        for (Conn c : conns) {
            if (c.window != null && gone.contains(c.window)) {
                c.stopStream();
                c.send(26, new byte[0]);
            }
            if (c.subscribed) c.send(70, new byte[0]);
        }
    }

    void listChanged() {
        for (Conn c : conns) if (c.subscribed) c.send(70, new byte[0]);
    }

    List<Item> menuBar(App app) {
        List<Item> wins = new ArrayList<>();
        synchronized (this) { for (Win w : windows) if (w.app == app) wins.add(new Item(w.title, "")); }
        return Arrays.asList(
                new Item(app.name, "", new Item("About " + app.name, ""), new Item("-", ""), new Item("Quit " + app.name, "⌘Q")),
                new Item("File", "", new Item("New Window", "⌘N"), new Item("Close Window", "⌘W"), new Item("-", ""), new Item("Print…", "⌘P")),
                new Item("Edit", "", new Item("Copy", "⌘C"), new Item("Paste", "⌘V")),
                new Item("Window", "", wins.toArray(new Item[0])));
    }

    static final List<Item> CONTEXT_MENU = Arrays.asList(new Item("Open", ""), new Item("Copy", "⌘C"), new Item("-", ""),
            new Item("Services", "", new Item("New Note", ""), new Item("Show in Finder", "")));

    static List<Item> level(List<Item> items, List<Integer> path) {
        for (int i : path) {
            if (i < 0 || i >= items.size()) return Collections.emptyList();
            items = items.get(i).sub;
        }
        return items;
    }

    static Item item(List<Item> items, List<Integer> path) {
        if (path.isEmpty()) return null;
        List<Item> parent = level(items, path.subList(0, path.size() - 1));
        int last = path.get(path.size() - 1);
        return last >= 0 && last < parent.size() ? parent.get(last) : null;
    }

    static void writeItems(Out o, List<Item> items) {
        o.u16(items.size());
        for (Item it : items) {
            boolean separator = it.title.equals("-");
            o.str(separator ? "" : it.title).str(it.shortcut).u8((separator ? 2 : 1) | (it.sub.isEmpty() ? 0 : 4)).i32(0);
        }
    }

    // ---- pushes (stdin or tests) ---------------------------------------------------------------

    public void push(String line) {
        String[] w = line.trim().split(" ", 2);
        String arg = w.length > 1 ? w[1] : "";
        long id;
        synchronized (this) { id = nextId++; }
        switch (w[0]) {
            case "alert": {
                String[] p = (arg + "||").split("\\|", -1);
                String[] buttons = p[2].isEmpty() ? new String[]{"OK"} : p[2].split(",");
                alerts.put(id, String.join(",", buttons));
                Out o = new Out().i64(id).u8(0).str(p[0]).str(p[1]).u16(buttons.length);
                for (String b : buttons) o.str(b);
                broadcast(29, o.done());
                break;
            }
            case "sysalert": {
                String[] p = (arg + "||").split("\\|", -1);
                broadcast(30, new Out().i64(id).u8(0).str(p[0]).str(p[1]).str(p[2]).done());
                break;
            }
            case "panel": {
                int kind = arg.equals("open") ? 1 : arg.equals("print") ? 2 : 3;
                for (Conn c : conns) if (c.authed) c.openPanel(new Panel(id, kind, grabDir));
                break;
            }
            case "menu":
                menus.put(id, Collections.emptyList());
                for (Conn c : conns) {
                    if (!c.authed) continue;
                    Out o = new Out().i64(id).ints(Collections.emptyList());
                    writeItems(o, CONTEXT_MENU);
                    c.send(45, o.done());
                    c.send(47, new Out().i64(id).u16(200).u16(150).u16(160).u16(90).raw(png(160, 90, Color.DARK_GRAY, "menu")).done());
                }
                break;
            case "clip":
                clipboard = arg;
                broadcast(24, arg.getBytes(StandardCharsets.UTF_8));
                break;
            case "bell": broadcast(25, new byte[0]); break;
            case "cursor": {
                String[] p = arg.split(" ");
                int cw = Integer.parseInt(p[0]), ch = Integer.parseInt(p[1]);
                broadcast(22, new Out().u16(cw).u16(ch).u16(cw / 2).u16(ch / 2).raw(png(cw, ch, Color.WHITE, "")).done());
                break;
            }
            case "url": broadcast(28, new Out().i64(id).str(arg).done()); break;
            case "focus": {
                String[] p = arg.split(" ");
                int editable = p.length > 4 ? Integer.parseInt(p[4]) : 1;
                broadcast(23, new Out().u16(Integer.parseInt(p[0])).u16(Integer.parseInt(p[1])).u16(Integer.parseInt(p[2])).u16(Integer.parseInt(p[3])).u8(editable).done());
                break;
            }
            case "close": {
                Win win = window(Long.parseLong(arg));
                if (win != null) removeWindows(Collections.singletonList(win));
                break;
            }
            case "open": {
                Win win = window(Long.parseLong(arg));
                if (win != null) broadcast(41, new Out().i32(win.id).u16(win.width).u16(win.height).str(win.app.name + " — " + win.title).done());
                break;
            }
            case "dismiss": {
                // Closed on the Mac itself: an alert, a file panel, or else a system alert.
                long target = Long.parseLong(arg);
                boolean panel = false;
                for (Conn c : conns) if (c.panels.remove(target) != null) { c.send(63, new Out().i32(target).done()); panel = true; }
                if (alerts.remove(target) != null) broadcast(31, new Out().i64(target).done());
                else if (!panel) broadcast(35, new Out().i64(target).done());
                break;
            }
            case "newer": newerVersion = arg.isEmpty() ? null : arg; break;
            default: out.println("unknown command: " + line);
        }
    }

    void broadcast(int code, byte[] payload) {
        for (Conn c : conns) if (c.authed) c.send(code, payload);
    }

    // ---- one phone -----------------------------------------------------------------------------

    final class Conn implements Runnable {
        final Socket socket;
        final String name;
        final byte[] nonce = new byte[16];
        final List<byte[]> queued = new ArrayList<>();
        final Map<Long, List<Object[]>> drops = new HashMap<>();
        final Map<Long, File> grabs = new HashMap<>();
        final Map<Long, Long> grabSizes = new HashMap<>();
        final Map<Long, Panel> panels = new HashMap<>();
        OutputStream output;
        String clientId;
        volatile boolean authed, subscribed, paused;
        Win window;
        Display display;
        int fps, scale, cropX, cropY, cropW, cropH, frame;
        ScheduledFuture<?> ticker;

        Conn(Socket socket, String name) {
            this.socket = socket;
            this.name = name;
            random.nextBytes(nonce);
        }

        synchronized void send(int code, byte[] payload) {
            try {
                output.write(ByteBuffer.allocate(5 + payload.length).putInt(1 + payload.length).put((byte) code).put(payload).array());
                output.flush();
            } catch (IOException e) {
                // the reader sees the loss
            }
        }

        @Override
        public void run() {
            try {
                output = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    int code = frame[0] & 0xFF;
                    if (!authed && code > 3 && code != 39) {
                        queued.add(frame);
                        continue;
                    }
                    handle(frame);
                }
            } catch (IOException e) {
                note(name + " closed");
            } finally {
                stopStream();
                conns.remove(this);
            }
        }

        void handle(byte[] frame) throws IOException {
            int code = frame[0] & 0xFF;
            ByteBuffer b = ByteBuffer.wrap(frame, 1, frame.length - 1);
            note(name + " " + code + " " + receive(code, b));
        }

        void authenticated() throws IOException {
            authed = true;
            send(2, new Out().str("Stand-in Mac").done());
            for (byte[] f : queued) handle(f);
            queued.clear();
        }

        void sendLists() {
            List<Win> ws;
            synchronized (StandInAgent.this) { ws = new ArrayList<>(windows); }
            Out o = new Out().u16(ws.size());
            for (Win w : ws) o.i32(w.id).u16(w.left).u16(w.top).u16(w.width).u16(w.height).str(w.app.name).str(w.title);
            send(65, o.done());
            o = new Out().u16(displays.size());
            for (Display d : displays) o.i32(d.id).str(d.name).u16(d.width).u16(d.height).u8(d.main ? 1 : 0);
            send(66, o.done());
            List<App> shown = new ArrayList<>();
            for (Win w : ws) {
                send(54, new Out().i32(w.id).raw(png(w.width / 10, w.height / 10, w.app.color, w.title)).done());
                if (!shown.contains(w.app)) shown.add(w.app);
            }
            for (Display d : displays) send(56, new Out().i32(d.id).raw(png(d.width / 20, d.height / 20, Color.GRAY, d.name)).done());
            for (App a : shown) send(73, new Out().str(a.name).raw(png(32, 32, a.color, a.name.substring(0, 1))).done());
        }

        void startStream(Win w, Display d, int fps, int scale) {
            stopStream();
            window = w;
            display = d;
            this.fps = Math.max(1, Math.min(fps, 120));
            this.scale = Math.max(1, scale);
            cropX = cropY = cropW = cropH = 0;
            if (w != null) send(40, new Out().u16(displays.get(0).width).u16(displays.get(0).height).done());
            send(22, new Out().u16(16).u16(16).u16(1).u16(1).raw(png(16, 16, Color.BLACK, "")).done());
            config();
            ticker = video.scheduleAtFixedRate(() -> {
                if (!paused) send(21, new Out().u8(0).raw(accessUnit(false, 0, 0, ++frame)).done());
            }, 1000 / this.fps, 1000 / this.fps, TimeUnit.MILLISECONDS);
        }

        void stopStream() {
            if (ticker != null) ticker.cancel(false);
            ticker = null;
            window = null;
            display = null;
        }

        /** Sends the stream config for the current target and size, then a keyframe. */
        void config() {
            int fullW = window != null ? window.width : display.width;
            int fullH = window != null ? window.height : display.height;
            boolean cropped = display != null && cropW > 0 && cropH > 0;
            int w = (cropped ? cropW : fullW) * scale, h = (cropped ? cropH : fullH) * scale;
            boolean shared = false;
            for (Conn c : conns) if (c != this && window != null && c.window == window) shared = true;
            send(20, new Out().u16(w).u16(h).u8((shared ? 1 : 0) | 2).u8(scale).u16(fullW).u16(fullH)
                    .u16(cropped ? cropX : 0).u16(cropped ? cropY : 0).u16(cropped ? cropW : 0).u16(cropped ? cropH : 0).done());
            keyframe();
        }

        void keyframe() {
            if (window == null && display == null) return;
            int fullW = window != null ? window.width : display.width;
            int fullH = window != null ? window.height : display.height;
            send(21, new Out().u8(1).raw(accessUnit(true, fullW * scale, fullH * scale, ++frame)).done());
        }

        void openPanel(Panel p) {
            panels.put(p.id, p);
            send(60, new Out().i32(p.id).u8(p.kind).done());
            panelNodes(p);
        }

        /** Node ids: 1 title, 2-3 locations, 10.. files, 4 name field, 5 Cancel, 6 the default button. */
        void panelNodes(Panel p) {
            p.gen++;
            String verb = p.kind == 1 ? "Open" : p.kind == 2 ? "Print" : "Save";
            List<Object[]> nodes = new ArrayList<>();
            nodes.add(new Object[]{1, 0, 5, 1, verb, ""});
            nodes.add(new Object[]{2, 1, 1, 1 | 4 | (p.folder.equals(grabDir) ? 2 : 0), "Grabs", grabDir.getPath()});
            nodes.add(new Object[]{3, 1, 1, 1 | 4 | (p.folder.equals(dropDir) ? 2 : 0), "Drops", dropDir.getPath()});
            File[] files = p.folder.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    nodes.add(new Object[]{10 + i, 2, 1, 1 | (p.selected == 10 + i ? 2 : 0), files[i].getName(), files[i].getPath()});
                }
            }
            if (p.kind == 3) nodes.add(new Object[]{4, 3, 3, 1, "Save As:", p.name});
            nodes.add(new Object[]{5, 5, 2, 1, "Cancel", ""});
            nodes.add(new Object[]{6, 5, 2, 1 | 8, verb, ""});
            Out o = new Out().i32(p.id).i32(p.gen).u16(nodes.size());
            for (Object[] n : nodes) o.u16((Integer) n[0]).u8((Integer) n[1]).u8((Integer) n[2]).u16((Integer) n[3]).str((String) n[4]).str((String) n[5]);
            send(61, o.done());
            send(62, new Out().i32(p.id).i32(p.gen).raw(png(120, 80, Color.LIGHT_GRAY, verb + " " + p.folder.getName())).done());
        }

        File panelFile(Panel p, int node) {
            File[] files = p.folder.listFiles();
            if (files == null || node < 10 || node - 10 >= files.length) return null;
            Arrays.sort(files);
            return files[node - 10];
        }

        /** Acts on one message and says what it was, for the log. */
        String receive(int code, ByteBuffer b) throws IOException {
            switch (code) {
                case 1: {
                    int version = b.getShort() & 0xFFFF;
                    clientId = str(b);
                    send(1, new Out().u16(VERSION).i64(1).str(AGENT_VERSION).str(agentId).raw(nonce).done());
                    return "hello v" + version + " from '" + clientId + "'";
                }
                case 2: {
                    byte[] proof = rest(b);
                    byte[] secret = secrets.get(clientId);
                    if (secret != null && MessageDigest.isEqual(proof, hmac(secret, nonce))) {
                        authenticated();
                        return "auth ok";
                    }
                    pairingCode = String.format("%06d", random.nextInt(1000000));
                    out.println("pairing code for '" + clientId + "': " + pairingCode);
                    send(3, new byte[0]);
                    return "auth " + (proof.length == 0 ? "without a secret" : "refused") + ", pairing required";
                }
                case 3: {
                    String code6 = str(b);
                    if (pairingCode == null || !pairingCode.equals(code6)) {
                        send(4, new byte[]{0});
                        return "pair code " + code6 + " refused";
                    }
                    byte[] secret = new byte[32];
                    random.nextBytes(secret);
                    secrets.put(clientId, secret);
                    pairingCode = null;
                    send(4, new Out().u8(1).raw(secret).done());
                    authenticated();
                    return "pair code " + code6 + " accepted";
                }
                case 39: {
                    long t = b.getLong();
                    send(7, new Out().i64(t).done());
                    return "probe " + t;
                }
                case 32: sendLists(); return "list request";
                case 33: subscribed = true; sendLists(); return "subscribe";
                case 64: {
                    Out o = new Out().u16(apps.size());
                    for (App a : apps) o.str(a.name).str(a.path);
                    send(67, o.done());
                    for (App a : apps) send(74, new Out().str(a.path).raw(png(32, 32, a.color, a.name.substring(0, 1))).done());
                    send(106, png(160, 100, new Color(0x1e3a5f), "desktop"));
                    return "apps request";
                }
                case 34: {
                    long id = b.getInt() & 0xFFFFFFFFL;
                    int fps = b.getShort() & 0xFFFF, scale = b.get();
                    Win w = window(id);
                    if (w == null) send(26, new byte[0]);
                    else startStream(w, null, fps, scale);
                    return "stream window " + id + " fps " + fps + " scale " + scale + (w == null ? " (no such window)" : "");
                }
                case 107: {
                    long id = b.getInt() & 0xFFFFFFFFL;
                    int fps = b.getShort() & 0xFFFF, scale = b.get();
                    Display d = display(id);
                    if (d != null) startStream(null, d, fps, scale);
                    return "stream display " + id + " fps " + fps + " scale " + scale + (d == null ? " (no such display)" : "");
                }
                case 36: {
                    int w = b.getShort() & 0xFFFF, h = b.getShort() & 0xFFFF;
                    Win win = window;
                    if (win != null) {
                        Display screen = displays.get(0);
                        win.width = Math.min(w, screen.width);
                        win.height = Math.min(h, screen.height);
                        // A size past the screen is cut down, and the phone is told the limit, as at the start.
                        if (w > screen.width || h > screen.height) send(40, new Out().u16(screen.width).u16(screen.height).done());
                        config();
                    }
                    return "resize " + w + "x" + h;
                }
                case 108: {
                    cropX = b.getShort() & 0xFFFF; cropY = b.getShort() & 0xFFFF; cropW = b.getShort() & 0xFFFF; cropH = b.getShort() & 0xFFFF;
                    if (display != null) config();
                    return "viewport " + cropX + "," + cropY + " " + cropW + "x" + cropH;
                }
                case 37: keyframe(); return "keyframe request";
                case 38: paused = b.get() != 0; return "background " + paused;
                case 40: {
                    // Phase 0: up to date; phase 1: the newer version can be installed.
                    String newer = newerVersion;
                    if (newer == null) send(69, new Out().u8(0).str(AGENT_VERSION).str("Agent " + AGENT_VERSION + " is up to date").done());
                    else send(69, new Out().u8(1).str(newer).str("Agent " + newer + " is available (this Mac has " + AGENT_VERSION + ")").done());
                    return "agent update check: " + (newer == null ? "up to date" : newer + " available");
                }
                case 41: dark = b.get() != 0; return "appearance " + (dark ? "dark" : "light");
                case 42: {
                    int action = b.get();
                    long id = b.getInt() & 0xFFFFFFFFL;
                    Win w = window(id);
                    if (w != null) {
                        List<Win> gone = new ArrayList<>();
                        synchronized (StandInAgent.this) { for (Win x : windows) if (x == w || (action == 1 && x.app == w.app)) gone.add(x); }
                        removeWindows(gone);
                    }
                    return (action == 0 ? "close window " : "quit app of window ") + id;
                }
                case 43: return "flow update " + b.getShort() + "," + b.getShort() + " " + (b.get() != 0);
                case 16: { int mods = b.get(); b.get(); return "key mods " + mods + " code " + b.getShort() + " action " + b.getShort(); }
                case 17: return "pointer " + b.getShort() + "," + b.getShort() + " buttons " + b.get();
                case 18: { b.get(); return "scroll at " + b.getShort() + "," + b.getShort() + " dy " + b.getShort() + " dx " + b.getShort(); }
                case 19: return "type '" + new String(rest(b), StandardCharsets.UTF_8) + "'";
                case 96: clipboard = new String(rest(b), StandardCharsets.UTF_8); return "paste '" + clipboard + "'";
                case 48: {
                    List<Integer> path = ints(b);
                    App app = window != null ? window.app : apps.get(0);
                    Out o = new Out().ints(path);
                    writeItems(o, level(menuBar(app), path));
                    send(44, o.done());
                    return "menu bar level " + path;
                }
                case 50: {
                    List<Integer> path = ints(b);
                    App app = window != null ? window.app : apps.get(0);
                    Item it = item(menuBar(app), path);
                    String title = it == null ? "?" : it.title;
                    if (title.equals("New Window")) { addWindow(app, "Untitled"); listChanged(); }
                    if (title.equals("Close Window") && window != null) removeWindows(Collections.singletonList(window));
                    if (title.startsWith("Quit ")) { List<Win> gone = new ArrayList<>(); synchronized (StandInAgent.this) { for (Win x : windows) if (x.app == app) gone.add(x); } removeWindows(gone); }
                    if (title.equals("Print…")) { long id; synchronized (StandInAgent.this) { id = nextId++; } openPanel(new Panel(id, 2, grabDir)); }
                    return "menu bar activate " + path + " '" + title + "'";
                }
                case 49: {
                    // A pick closes the menu. An empty path without a pick is a close, with no answer. Any
                    // other path opens that submenu as a menu of its own: a new id, its items at path [].
                    long id = b.getLong();
                    List<Integer> path = ints(b);
                    boolean activate = b.get() != 0;
                    List<Integer> base = activate || path.isEmpty() ? menus.remove(id) : menus.get(id);
                    if (base == null) return "context menu " + id + " (not open) " + path;
                    List<Integer> full = new ArrayList<>(base);
                    full.addAll(path);
                    if (activate) {
                        send(46, new Out().i64(id).done());
                        Item it = item(CONTEXT_MENU, full);
                        return "context menu " + id + " activate " + full + " '" + (it == null ? "?" : it.title) + "'";
                    }
                    if (path.isEmpty()) return "context menu " + id + " closed";
                    long sub;
                    synchronized (StandInAgent.this) { sub = nextId++; }
                    menus.put(sub, full);
                    Out o = new Out().i64(sub).ints(Collections.emptyList());
                    writeItems(o, level(CONTEXT_MENU, full));
                    send(45, o.done());
                    return "context menu " + id + " level " + full + " as menu " + sub;
                }
                case 79: {
                    long id = b.getInt() & 0xFFFFFFFFL;
                    int node = b.getShort() & 0xFFFF, action = b.get();
                    String text = b.hasRemaining() ? str(b) : null;
                    Panel p = panels.get(id);
                    if (p != null) {
                        if (node == 5 || node == 6) { // Cancel or the default button pressed (action 0)
                            if (node == 6 && p.kind == 3) new File(p.folder, new File(p.name).getName()).createNewFile();
                            panels.remove(id);
                            send(63, new Out().i32(id).done());
                        } else if ((node == 2 || node == 3) && action >= 2) {
                            p.folder = node == 2 ? grabDir : dropDir;
                            p.selected = -1;
                            panelNodes(p);
                        } else if (node == 4 && text != null) {
                            p.name = text;
                            panelNodes(p);
                        } else if (panelFile(p, node) != null) {
                            p.selected = node;
                            if (p.kind == 3) p.name = panelFile(p, node).getName();
                            panelNodes(p);
                        }
                    }
                    return "panel " + id + " node " + node + " action " + action + (text != null ? " '" + text + "'" : "");
                }
                case 80: {
                    long id = b.getLong();
                    int button = b.get();
                    String buttons = alerts.remove(id);
                    if (buttons != null) broadcast(31, new Out().i64(id).done());
                    return "alert " + id + " button " + button + (buttons != null && button < buttons.split(",").length ? " '" + buttons.split(",")[button] + "'" : "");
                }
                case 81: {
                    String path = str(b);
                    App app = app(path);
                    if (app == null) {
                        send(68, new Out().u8(0).i32(0).str("").str("").u16(0).u16(0).done());
                    } else {
                        Win w = addWindow(app, "Untitled");
                        send(68, new Out().u8(1).i32(w.id).str(app.name).str(w.title).u16(w.width).u16(w.height).done());
                        listChanged();
                    }
                    return "launch " + path + (app == null ? " (no such app)" : "");
                }
                case 82: {
                    long id = b.getLong();
                    int n = b.getShort() & 0xFFFF;
                    List<Object[]> items = new ArrayList<>();
                    StringBuilder names = new StringBuilder();
                    for (int i = 0; i < n; i++) {
                        int kind = b.get();
                        long size = b.getLong();
                        String itemName = new File(str(b)).getName();
                        File f = new File(dropDir, itemName);
                        items.add(new Object[]{f, new FileOutputStream(f)});
                        names.append(' ').append(itemName).append(" (kind ").append(kind).append(", ").append(size).append(" bytes)");
                    }
                    drops.put(id, items);
                    return "drop " + id + " begin" + names;
                }
                case 83: {
                    long id = b.getLong();
                    int index = b.getShort() & 0xFFFF;
                    byte[] data = rest(b);
                    List<Object[]> items = drops.get(id);
                    if (items != null && index < items.size()) ((OutputStream) items.get(index)[1]).write(data);
                    return "drop " + id + " item " + index + " " + data.length + " bytes";
                }
                case 84:
                case 90: {
                    long id = b.getLong();
                    List<Object[]> items = drops.remove(id);
                    if (items != null) {
                        for (Object[] it : items) {
                            ((OutputStream) it[1]).close();
                            if (code == 90) ((File) it[0]).delete();
                        }
                    }
                    if (code == 90) return "drop " + id + " aborted";
                    int x = b.getShort(), y = b.getShort();
                    send(27, new Out().i64(id).u8(items != null ? 1 : 0).done());
                    return "drop " + id + " at " + x + "," + y + (items != null ? " saved " + items.size() + " in " + dropDir : " unknown");
                }
                case 86: {
                    long id = b.getInt() & 0xFFFFFFFFL;
                    int x = b.getShort(), y = b.getShort();
                    File[] files = grabDir.listFiles(File::isFile);
                    int row = y / 100;
                    if (files != null && row >= 0 && row < files.length) {
                        Arrays.sort(files);
                        grabs.put(id, files[row]);
                        grabSizes.put(id, files[row].length());
                        send(87, new Out().i64(id).u8(1).str(files[row].getName()).i64(files[row].length()).done());
                        return "grab " + id + " at " + x + "," + y + ": " + files[row].getName();
                    }
                    send(87, new Out().i64(id).u8(0).str("").i64(0).done());
                    return "grab " + id + " at " + x + "," + y + ": nothing there";
                }
                case 92: {
                    long id = b.getLong();
                    File f = grabs.remove(id);
                    Long size = grabSizes.remove(id);
                    long total = 0;
                    // A file gone or changed since the probe fails the grab.
                    boolean ok = f != null && f.isFile();
                    if (ok) {
                        byte[] all = Files.readAllBytes(f.toPath());
                        for (int off = 0; off < all.length; off += 65536) {
                            send(88, new Out().i64(id).raw(Arrays.copyOfRange(all, off, Math.min(all.length, off + 65536))).done());
                        }
                        total = all.length;
                    }
                    ok &= size != null && total == size;
                    send(89, new Out().i64(id).i64(total).u8(ok ? 1 : 0).done());
                    return "grab " + id + " accepted, sent " + total + " bytes";
                }
                case 91: { long id = b.getLong(); grabs.remove(id); grabSizes.remove(id); return "grab cancelled"; }
                case 95: return "link " + b.getLong() + " opened " + (b.get() != 0);
                default: return "unknown message (" + b.remaining() + " bytes)";
            }
        }
    }
}
