/*
 * Before each test, starts a StandInAgent in a fresh temp directory, capturing its printed output,
 * and closes it after the test. The session under test gets a dynamic-proxy listener that appends
 * each callback's name and arguments to calls. await polls that list, and names lists what arrived
 * when an await gives up. The single test pairs, lists windows, requests a stream, resizes it,
 * closes the window and disconnects, and then checks the agent's log for each request.
 */
package app.beam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import agent.StandInAgent;
import app.protocol.StreamListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A TransportSession made as the app makes it, against the stand-in agent on the loopback address. */
public class TransportSessionTest {
    StandInAgent agent;
    File dir;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startAgent() throws Exception {
        dir = Files.createTempDirectory("h2-test").toFile();
        // Port 0 lets the agent take a free port, which session() reads back through agent.port().
        agent = new StandInAgent(0, dir, new PrintStream(printed, true));
        agent.start();
    }

    @After
    public void stopAgent() throws Exception {
        agent.close();
    }

    /** A listener that records each callback as (name, args...). */
    StreamListener recorder() {
        return (StreamListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{StreamListener.class}, (p, m, args) -> {
            // Object methods are answered here and never recorded: equals is identity, hashCode is
            // 0, and every other Object method returns "recorder".
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            // Methods without parameters get a null args array, which is replaced by an empty one
            // so await's predicates always receive an array.
            synchronized (calls) { calls.add(new Object[]{m.getName(), args == null ? new Object[0] : args}); }
            return null;
        });
    }

    Object[] await(String name, Predicate<Object[]> test) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so about 5 seconds. Each pass scans the whole list,
        // so a callback recorded before the call also counts, and the first match in arrival order
        // is returned.
        for (int i = 0; i < 500; i++) {
            synchronized (calls) {
                for (Object[] c : calls) if (c[0].equals(name) && test.test((Object[]) c[1])) return (Object[]) c[1];
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " in " + names());
    }

    List<String> names() {
        List<String> n = new ArrayList<>();
        synchronized (calls) { for (Object[] c : calls) n.add((String) c[0]); }
        return n;
    }

    TransportSession session(AgentStore store) {
        // The client id "Test Phone" is the name the agent's hello log line shows.
        return new TransportSession(InetAddress.getLoopbackAddress().getHostAddress(), agent.port(), store, "Test Phone", recorder());
    }

    @Test
    public void listsAndStreams() throws Exception {
        // Paired as the main screen pairs (its test checks that), so that the session authenticates.
        TransportSession s = session(new AgentStore(new File(dir, "pairing")));
        s.connect();
        await("onPairRequired", a -> true);
        s.sendPairingCode(agent.pairingCode());
        await("onAuthenticated", a -> true);

        s.sendHandshake();
        ArrayList<?> windows = (ArrayList<?>) await("onWindows", a -> true)[0];
        assertEquals(3, windows.size());
        WindowInfo first = (WindowInfo) windows.get(0);

        // The window stream request as ConnectTask builds it, then a resize.
        s.maybeSendProbe();
        // The payload is the window id, then 60, 2 and 0. The log check below shows the agent
        // reads these as fps 60 and scale 2.
        PacketBuffer b = new PacketBuffer();
        b.writeInt(first.id);
        b.writeShort(60);
        b.writeByte(2);
        b.writeByte(0);
        s.sendFrame(b.toByteArray(), 34);
        StreamConfig config = (StreamConfig) await("onStreamConfig", a -> true)[0];
        // With scale 2, the stream width is twice the window width, while fullW stays the unscaled
        // width.
        assertEquals(first.width * 2, config.width);
        assertEquals(first.width, config.fullW);
        // a[1] marks a keyframe. The first five bytes of the first keyframe are compared.
        byte[] key = (byte[]) await("onVideoFrame", a -> (Boolean) a[1])[0];
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, Arrays.copyOf(key, 5));
        // Waits for a frame that is not a keyframe, so streaming has carried on past the keyframe.
        await("onVideoFrame", a -> !(Boolean) a[1]);
        b = new PacketBuffer();
        b.writeShort(640);
        b.writeShort(480);
        s.sendFrame(b.toByteArray(), 36);
        // The resize counts as applied once a config arrives whose fullW is 640.
        await("onStreamConfig", a -> ((StreamConfig) a[0]).fullW == 640);
        // Action 0 is logged by the agent as "close window", and the session reports
        // onTargetClosed.
        s.sendWindowAction(0, first.id);
        await("onTargetClosed", a -> true);

        // Each check waits up to 1000 ms for the agent to print the line. "c1" prefixes every line
        // from this connection.
        assertTrue(agent.awaitLog("c1 1 hello v1 from 'Test Phone'", 1000));
        assertTrue(agent.awaitLog("c1 33 subscribe", 1000));
        assertTrue(agent.awaitLog("c1 39 probe", 1000));
        assertTrue(agent.awaitLog("c1 34 stream window " + first.id + " fps 60 scale 2", 1000));
        assertTrue(agent.awaitLog("c1 36 resize 640x480", 1000));
        assertTrue(agent.awaitLog("c1 42 close window " + first.id, 1000));
        s.close();
        // A close the client asked for reports onDisconnected with a null argument.
        assertNull(await("onDisconnected", a -> true)[0]);
    }
}
