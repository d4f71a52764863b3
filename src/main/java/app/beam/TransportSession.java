/*
 * Owns one TCP link to an agent. The constructor only builds the connection; connect opens it and
 * starts the reader and keepalive threads; close stops both. The reader thread writes
 * lastActivityMillis, agentId and agentVersion, and close writes closed while the keepalive thread
 * reads it, so these fields are volatile. The agentId taken from the hello is the key for both
 * looking up and saving the secret. After close the keepalive executor is shut down, so a later
 * connect fails when scheduling probes.
 */
package app.beam;

import app.protocol.DisplayNotice;
import app.protocol.StreamListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;

/**
 * One connection to a Mac agent over TcpConnection, speaking the format in PROTOCOL.md beside this
 * file: connect sends the hello, the reader thread answers the agent's hello with the proof for the
 * secret kept in the AgentStore (or an empty one, so the agent asks for pairing), decodes every message
 * and calls the listener. A local close reports onDisconnected(null).
 */
public final class TransportSession {
    /**
     * Sent in the hello and compared with the agent's version; any other value closes the session.
     */
    public static final int VERSION = 1;

    public final String host;
    public final int port;
    public final AgentStore store;
    public final String clientId;
    public final StreamListener listener;
    public final TcpConnection connection;
    /** Only TCP exists, so no QUIC error and no QUIC connection id. */
    public final String transportKind = "TCP";
    public final String transport = "TCP";
    public final String transportError = null;
    public final long connectionId = 0L;
    /** When the last message of any kind arrived. */
    public volatile long lastActivityMillis;
    public volatile boolean closed;
    public volatile String agentId;
    public volatile String agentVersion;
    /** Sends the probe every 5 s while connected ("beam-keepalive" thread). */
    public final ScheduledExecutorService keepalive = Executors.newSingleThreadScheduledExecutor(new BeamThreadFactory());

    public TransportSession(String host, int port, AgentStore store, String clientId, StreamListener listener) {
        this.host = host;
        this.port = port;
        this.store = store;
        this.clientId = clientId;
        this.listener = listener;
        // Built here but not opened until connect.
        this.connection = new TcpConnection(host, port);
    }

    public final void connect() throws Exception {
        // The handlers are registered before the hello is sent, so the agent's reply is handled by
        // onMessage.
        connection.connect((code, payload, at) -> {
            // Stamped before decoding, so even a message that fails to decode counts as activity.
            lastActivityMillis = (Long) at;
            try {
                onMessage((Integer) code, ByteBuffer.wrap((byte[]) payload));
            } catch (Exception e) {
                // The Kotlin function cannot throw checked exceptions, so an IOException from
                // AgentStore.save is wrapped. It then ends the read loop and reaches
                // onDisconnected.
                throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        }, error -> {
            // Runs once when the reader stops. error is null after a local close, and stopping
            // keepalive ends the probes.
            keepalive.shutdownNow();
            listener.onDisconnected((Throwable) error);
            return Unit.INSTANCE;
        });
        PacketBuffer b = new PacketBuffer();
        b.writeShort(VERSION);
        b.writeString(clientId);
        // With VERSION 1 and client id "ab", the hello payload is 00 01 00 02 61 62.
        sendFrame(b.toByteArray(), 1);
        // The first probe runs 5 s after connect, and each later one 5 s after the previous one
        // finishes. If connection.connect throws, nothing is scheduled.
        keepalive.scheduleWithFixedDelay(this::maybeSendProbe, 5, 5, TimeUnit.SECONDS);
    }

    public final void close() {
        // Set first so that a probe starting meanwhile returns early.
        closed = true;
        keepalive.shutdownNow();
        connection.close();
    }

    /** Puts the header (length counting the code byte, then the code) in front and writes it. */
    public final void sendFrame(byte[] payload, int code) {
        // A 9-byte payload with code 80 becomes 14 bytes: 00 00 00 0A 50 followed by the payload.
        // Only the low 8 bits of code are sent.
        byte[] bytes = ByteBuffer.allocate(5 + payload.length).putInt(1 + payload.length).put((byte) code).put(payload).array();
        try {
            connection.write(new Frame(code), bytes);
        } catch (IOException e) {
            // Unchecked, so callers need not declare it; AlertReplyTask and maybeSendProbe catch
            // it.
            throw new UncheckedIOException(e);
        }
    }

    /** Sends a probe when the session is open; the agent echoes it, which moves lastActivityMillis. */
    public final void maybeSendProbe() {
        if (closed || connection.writer == null) return;
        PacketBuffer b = new PacketBuffer();
        b.writeLong(System.currentTimeMillis());
        try {
            // An exception escaping this task would cancel all later runs of the fixed-delay
            // schedule, so it is caught here.
            sendFrame(b.toByteArray(), 39);
        } catch (RuntimeException e) {
            // A broken link is reported by the reader.
        }
    }

    /** The six-digit code the user typed; the agent answers with the pairing result. */
    public final void sendPairingCode(String code) {
        PacketBuffer b = new PacketBuffer();
        b.writeString(code);
        sendFrame(b.toByteArray(), 3);
    }

    public final void sendHandshake() {
        // Requests without fields send an empty payload, so the frame is only the 5-byte header.
        sendFrame(new byte[0], 33);
    }

    public final void sendBackground(boolean background) {
        sendFrame(new byte[]{(byte) (background ? 1 : 0)}, 38);
    }

    public final void requestAgentUpdate() {
        sendFrame(new byte[0], 40);
    }

    public final void sendMuteState(boolean dark) {
        sendFrame(new byte[]{(byte) (dark ? 1 : 0)}, 41);
    }

    public final void sendWindowAction(int action, long windowId) {
        PacketBuffer b = new PacketBuffer();
        b.writeByte(action);
        // Only the low 32 bits of windowId go out: action 2 on window 7 is 02 00 00 00 07.
        b.writeInt(windowId);
        sendFrame(b.toByteArray(), 42);
    }

    public final void sendFlowUpdate(int x, int y, boolean flag) {
        PacketBuffer b = new PacketBuffer();
        // Coordinates keep their low 16 bits, so -1 is sent as FF FF.
        b.writeShort(x);
        b.writeShort(y);
        b.writeByte(flag ? 1 : 0);
        sendFrame(b.toByteArray(), 43);
    }

    public final void sendPathUpdate(long menuId, List path, boolean activate) {
        PacketBuffer b = new PacketBuffer();
        b.writeLong(menuId);
        // The path [2, 0] adds 00 02 00 02 00 00 after the 8-byte id.
        b.write(encodeIntList(path));
        b.writeByte(activate ? 1 : 0);
        sendFrame(b.toByteArray(), 49);
    }

    public final void sendEntries(long dropId, ArrayList<DropItem> items) {
        PacketBuffer b = new PacketBuffer();
        b.writeLong(dropId);
        // The count is 16 bits, so the list must hold at most 65535 items.
        b.writeShort(items.size());
        for (DropItem item : items) {
            b.writeByte(item.kind);
            b.writeLong(item.size);
            b.writeString(item.name);
        }
        sendFrame(b.toByteArray(), 82);
    }

    public static byte[] encodeIntList(List list) {
        PacketBuffer b = new PacketBuffer();
        b.writeShort(list.size());
        // Each element must be a Number or the cast fails. The layout is the one intList reads
        // back.
        for (Object o : list) b.writeShort(((Number) o).intValue());
        return b.toByteArray();
    }

    public static byte[] hmac(byte[] key, byte[] message) throws Exception {
        // A new Mac is created per call, so concurrent callers share no state. The result is 32
        // bytes.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message);
    }

    /**
     * The masks give unsigned values: byte FF reads as 255, not -1, and u32 returns a long so
     * FFFFFFFF stays 4294967295. Each read advances the buffer, and too few bytes throw
     * BufferUnderflowException, which ends the connection like any decode error.
     */
    static int u8(ByteBuffer b) { return b.get() & 0xFF; }
    static int u16(ByteBuffer b) { return b.getShort() & 0xFFFF; }
    static long u32(ByteBuffer b) { return b.getInt() & 0xFFFFFFFFL; }
    /**
     * Any nonzero byte is true.
     */
    static boolean bool(ByteBuffer b) { return b.get() != 0; }

    static String str(ByteBuffer b) {
        byte[] bytes = new byte[u16(b)];
        b.get(bytes);
        // Malformed UTF-8 is replaced with U+FFFD rather than failing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static byte[] rest(ByteBuffer b) {
        // Takes everything left, so it must be the last field read; an empty tail gives an empty
        // array.
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return bytes;
    }

    static ArrayList<Integer> intList(ByteBuffer b) {
        int n = u16(b);
        ArrayList<Integer> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(u16(b));
        return list;
    }

    static ArrayList<MenuItem> menuItems(ByteBuffer b) {
        int n = u16(b);
        ArrayList<MenuItem> items = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String title = str(b);
            String shortcut = str(b);
            int flags = u8(b);
            // The unsigned 32-bit icon length is cast to int. A length beyond the remaining bytes
            // throws.
            byte[] icon = new byte[(int) u32(b)];
            b.get(icon);
            items.add(new MenuItem(title, shortcut, (flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, icon.length == 0 ? null : icon));
        }
        return items;
    }

    /** Decodes one message from the agent and calls the listener (the table in PROTOCOL.md). */
    final void onMessage(int code, ByteBuffer b) throws Exception {
        StreamListener l = listener;
        // Java evaluates arguments left to right, so calls such as new FocusInput(b.getShort(),
        // ...) read fields in wire order. Where the parameter order differs from the wire order,
        // fields are read into locals first, as for codes 41, 54 and 88. Bytes after the last
        // field a case reads are ignored.
        switch (code) {
            case 1: {
                int version = u16(b);
                long flags = b.getLong();
                String agentVersion = str(b);
                this.agentVersion = agentVersion;
                agentId = str(b);
                // The nonce is every byte after the agent id.
                byte[] nonce = rest(b);
                // Reported before the version check, so the listener sees the agent's version even
                // on a mismatch.
                l.onAgentInfo(version, flags, agentVersion);
                if (version != VERSION) {
                    l.onVersionMismatch();
                    close();
                    return;
                }
                byte[] secret = store.secret(agentId);
                // The proof is the 32-byte HMAC of the nonce under the stored secret; an unpaired
                // agent gets an empty proof.
                sendFrame(secret == null ? new byte[0] : hmac(secret, nonce), 2);
                l.onAuthSent();
                return;
            }
            // onAuthOk runs before onAuthenticated, and the version is the one kept from the
            // hello.
            case 2: l.onAuthOk(new PinnedAgent(str(b), agentVersion)); l.onAuthenticated(); return;
            case 3: l.onPairRequired(); return;
            case 4: {
                boolean ok = bool(b);
                // The secret is every byte after the flag, saved under the agentId from the hello.
                // If saving throws, onPairResult is not called and the connection ends.
                if (ok) store.save(agentId, rest(b));
                l.onPairResult(ok);
                return;
            }
            // Code 7 is accepted and dropped.
            case 7: return;
            case 8: l.onLog(str(b)); return;
            case 20: {
                int width = u16(b), height = u16(b), flags = u8(b), scale = u8(b);
                // Flag bits 1, 2 and 4 become the three booleans, and the six 16-bit values follow
                // in the order StreamConfig takes them.
                l.onStreamConfig(new StreamConfig(width, height, (flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, scale,
                        u16(b), u16(b), u16(b), u16(b), u16(b), u16(b)));
                return;
            }
            // Bit 1 of the first byte marks a key frame; the rest of the payload is the frame
            // data.
            case 21: { boolean key = (u8(b) & 1) != 0; l.onVideoFrame(rest(b), key); return; }
            case 22: { int w = u16(b), h = u16(b), hx = u16(b), hy = u16(b); l.onCursorImage(new CursorImage(rest(b), w, h, hx, hy)); return; }
            case 23: l.onFocusInput(new FocusInput(b.getShort(), b.getShort(), u16(b), u16(b), bool(b))); return;
            case 24: l.onClipboardText(new String(rest(b), StandardCharsets.UTF_8)); return;
            case 25: l.onBell(); return;
            case 26: l.onTargetClosed(); return;
            // The 8-byte drop id is skipped, and only the result reaches the listener.
            case 27: b.getLong(); l.onDropResult(bool(b)); return;
            case 28: l.onOpenUrl(b.getLong(), str(b)); return;
            case 29: {
                long id = b.getLong();
                int style = u8(b);
                String message = str(b), info = str(b);
                int n = u16(b);
                ArrayList<String> buttons = new ArrayList<>(n);
                for (int i = 0; i < n; i++) buttons.add(str(b));
                l.onAlert(new AlertInfo(id, style, message, info, buttons));
                return;
            }
            case 30: l.onSystemAlert(new SystemAlertInfo(b.getLong(), u8(b), str(b), str(b), str(b))); return;
            case 31: l.onAlertClosed(b.getLong()); return;
            case 35: l.onSystemAlertClosed(b.getLong()); return;
            case 40: l.onResizeLimit(new DisplayNotice(u16(b), u16(b))); return;
            // The id comes first on the wire but third in the call, so it is read into a local
            // first.
            case 41: { long id = u32(b); int w = u16(b), h = u16(b); l.onOpenStream(w, h, id, str(b)); return; }
            // The path is read before the items, matching the wire order.
            case 44: { ArrayList<Integer> path = intList(b); l.onMenuLevel(new MenuLevel(path, menuItems(b))); return; }
            case 45: { long id = b.getLong(); ArrayList<Integer> path = intList(b); l.onLayerMenu(new LayerMenu(id, path, menuItems(b))); return; }
            case 46: l.onContextMenuClosed(b.getLong()); return;
            case 47: l.onLayerImage(new LayerImage(b.getLong(), b.getShort(), b.getShort(), u16(b), u16(b), rest(b))); return;
            case 54: { long id = u32(b); l.onWindowThumbnail(rest(b), id); return; }
            case 56: { long id = u32(b); l.onDisplayThumbnail(rest(b), id); return; }
            case 60: l.onPanelOpened(new MirrorPanel(u32(b), u8(b))); return;
            case 61: {
                long panelId = u32(b);
                int gen = b.getInt();
                int n = u16(b);
                ArrayList<MirrorNode> nodes = new ArrayList<>(n);
                // flags is a 16-bit field, unlike the one-byte region and kind.
                for (int i = 0; i < n; i++) nodes.add(new MirrorNode(u16(b), u8(b), u8(b), u16(b), str(b), str(b)));
                l.onPanelNodes(new MirrorNodes(panelId, gen, nodes));
                return;
            }
            case 62: { long id = u32(b); int gen = b.getInt(); l.onMirrorImage(new MirrorImage(id, gen, rest(b))); return; }
            case 63: l.onPanelClosed(u32(b)); return;
            case 65: {
                int n = u16(b);
                ArrayList<WindowInfo> list = new ArrayList<>(n);
                // x and y are signed 16-bit values; width and height are unsigned.
                for (int i = 0; i < n; i++) list.add(new WindowInfo(u32(b), b.getShort(), b.getShort(), u16(b), u16(b), str(b), str(b)));
                l.onWindows(list);
                return;
            }
            case 66: {
                int n = u16(b);
                ArrayList<DisplayInfo> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    long id = u32(b);
                    String name = str(b);
                    int w = u16(b), h = u16(b), flags = u8(b);
                    // Bit 1 marks the main display and bit 2 the virtual one.
                    list.add(new DisplayInfo(id, name, w, h, (flags & 1) != 0, (flags & 2) != 0));
                }
                l.onDisplays(list);
                return;
            }
            case 67: {
                int n = u16(b);
                ArrayList<AppEntry> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(new AppEntry(str(b), str(b)));
                l.onApps(list);
                return;
            }
            case 68: l.onLaunchResult(new LaunchResult(bool(b), u32(b), str(b), str(b), u16(b), u16(b))); return;
            case 69: l.onUpdateStatus(new AgentUpdateStatus(u8(b), str(b), str(b))); return;
            case 70: l.onListChanged(); return;
            case 73: l.onAppIcon(str(b), rest(b)); return;
            case 74: l.onAppPathIcon(str(b), rest(b)); return;
            case 87: l.onGrabStatus(b.getLong(), u8(b), str(b), b.getLong()); return;
            case 88: { long id = b.getLong(); l.onGrabData(rest(b), id); return; }
            case 89: l.onGrabFinished(b.getLong(), b.getLong(), bool(b)); return;
            case 106: l.onSnapshot(rest(b)); return;
            // An unknown code is logged with its size instead of ending the connection.
            default: l.onLog("unknown message " + code + " (" + b.remaining() + " bytes)");
        }
    }
}
