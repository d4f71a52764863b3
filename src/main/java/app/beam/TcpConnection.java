/*
 * Opens a TCP link by trying each resolved address of the host in turn, then sends payloads
 * through a buffered, lock-guarded stream while a daemon beam-reader thread runs a ReaderTask on
 * the socket with both callbacks. connect must succeed before write, which otherwise throws
 * IOException; close sets the closed flag and shuts the socket.
 */
package app.beam;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

public final class TcpConnection implements Connection {
    public Socket socket;
    public BufferedOutputStream writer;
    /**
     * Volatile, so the value set by close on one thread is visible to any other thread that reads
     * it.
     */
    public volatile boolean closed;
    public final Object lock;
    public final String host;
    public final int port;
    public final byte[] readBuffer;

    public TcpConnection(String host, int port) {
        this.host = host;
        this.port = port;
        this.readBuffer = new byte[0];
        this.lock = new Object();
    }

    @Override
    public byte[] getBuffer() {
        return this.readBuffer;
    }

    /**
     * Holding lock across both write and flush stops concurrent callers' payloads from
     * interleaving, and flushing each time sends the bytes instead of leaving them in the buffer.
     */
    @Override
    public void write(Frame frame, byte[] payload) throws IOException {
        BufferedOutputStream w = this.writer;
        if (w == null) throw new IOException("not connected");
        synchronized (this.lock) {
            w.write(payload);
            w.flush();
        }
    }

    @Override
    public void connect(kotlin.jvm.functions.Function3 onMessage, kotlin.jvm.functions.Function1 onClose) throws IOException {
        InetAddress[] all = InetAddress.getAllByName(this.host);
        // Works on a copy of the resolved array; Arrays.sort on objects is stable, so resolver
        // order is kept within the IPv4 group and within the rest.
        InetAddress[] sorted = all.length == 0 ? all : (InetAddress[]) java.util.Arrays.copyOf(all, all.length);
        java.util.Arrays.sort(sorted, new Ipv4FirstComparator());
        List addrs = java.util.Arrays.asList(sorted);
        // IPv4 addresses are tried first; a 10 s budget is split across them, at least 2 s each
        int triesN = addrs.size();
        if (triesN < 1) triesN = 1;
        // For example, 3 addresses get 3333 ms each, while 8 would get 1250 ms, raised to 2000,
        // for up to 16 s in total; an empty list counts as one so the division stays valid.
        int perTry = 10000 / triesN;
        if (perTry < 2000) perTry = 2000;

        Throwable last = null;
        Iterator it = addrs.iterator();
        while (true) {
            if (!it.hasNext()) break;
            InetAddress addr = (InetAddress) it.next();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(addr, this.port), perTry);
                // TCP_NODELAY turns off Nagle's algorithm, so small writes go out without waiting
                // to be coalesced.
                s.setTcpNoDelay(true);
            } catch (Exception e) {
                // A failed attempt closes its own socket and records the exception, so the final
                // error reports the last failure as its cause.
                last = e;
                try { s.close(); } catch (Throwable throwable) { m.y_2.v(throwable); }
                continue;
            }
            this.socket = s;
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(s.getOutputStream());
            this.writer = bufferedOutputStream;
            ReaderTask task = new ReaderTask(s, this, onClose, onMessage, 1);
            Thread thread = new Thread(task, "beam-reader");
            thread.setDaemon(true);
            thread.start();
            return;
        }
        // A limit of -1 lists every tried address untruncated; the reason falls back to "no route"
        // when no attempt ran or the last exception had no message.
        String tried = kotlin.collections.CollectionsKt.joinToString(addrs, ", ", "", "", -1, "...", a -> ((InetAddress) a).getHostAddress());
        String reason;
        if (last == null || (reason = last.getMessage()) == null) reason = "no route";
        String msg = "couldn't reach " + this.host + ":" + this.port + " (tried " + tried + "): " + reason;
        throw new IOException(msg, (Throwable) last);
    }

    @Override
    public void close() {
        this.closed = true;
        try {
            Socket s = this.socket;
            if (s != null) s.close();
        } catch (Throwable t) {
            m.y_2.v(t);
        }
    }
}
