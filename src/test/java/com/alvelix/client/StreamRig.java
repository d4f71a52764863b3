package com.alvelix.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;

import agent.StandInAgent;
import app.beam.TransportSession;
import app.protocol.StreamListener;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The stand-in agent, paired through the app's AgentStore, and a StreamActivity started as WindowLauncher starts it. */
final class StreamRig {
    /**
     * Temporary root given to the agent; its drops and grabs folders sit directly under it, where
     * the transfer tests write and read files.
     */
    final File dir;
    final StandInAgent agent;
    /**
     * Loopback address as text, the interface the agent's server socket binds to; the pairing
     * session and every stream intent connect here.
     */
    final String host = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * Set by start; stays null if a test never starts a stream, which close allows for.
     */
    ActivityController<StreamActivity> controller;

    /** A test of window stream 100. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    abstract static class Case {
        StreamRig rig;
        StreamActivity a;

        @Before
        public void setUp() throws Exception {
            // A new rig per test means a new agent with its own port, pairing, folders and log, so
            // no test sees another's state.
            rig = new StreamRig();
            a = rig.settled();
        }

        @After
        public void tearDown() throws Exception {
            rig.close();
        }

        /**
         * Decor view of the most recently shown dialog, the root that text() searches.
         */
        static View dialog() {
            return ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }

        /** The windows sheet's header row, the sheet opened from its button. */
        ViewGroup sheet() {
            // The click must open the sheet as a dialog; the header row is the parent of its
            // 'Windows' title, and tests pick its actions by child index.
            a.fabWindows.performClick();
            return (ViewGroup) text(dialog(), "Windows").getParent();
        }
    }

    StreamRig() throws Exception {
        dir = Files.createTempDirectory("h9-test").toFile();
        // The agent's printed output goes to a discarded buffer; tests read its log() instead.
        agent = new StandInAgent(0, dir, new PrintStream(new ByteArrayOutputStream(), true));
        agent.start();
        // Pairs as the main screen does, so that the stream's session authenticates.
        App app = (App) RuntimeEnvironment.getApplication();
        boolean[] authed = {false};
        // A proxy that records only onAuthenticated and returns null from every callback; the flag
        // is or-ed, so it stays set once seen.
        StreamListener listener = (StreamListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{StreamListener.class},
                (p, m, a) -> { authed[0] |= m.getName().equals("onAuthenticated"); return null; });
        var s = new TransportSession(host, agent.port(), app.getAgentStore(), app.getClientId(), listener);
        s.connect();
        // The agent makes a pairing code only after refusing this client's proof, so this also
        // waits out the hello and auth exchange.
        await("pairing code", () -> agent.pairingCode() != null);
        // Sending back the agent's own code stands in for the user reading it off the Mac.
        s.sendPairingCode(agent.pairingCode());
        await("paired", () -> authed[0]);
        // Closed once authenticated; only the pairing it leaves behind is needed.
        s.close();
    }

    /** winId 100 is the agent's first window (Finder, Downloads); displayId 1 its main display. */
    StreamActivity start(long winId, long displayId, String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("host", host)
                .putExtra("port", agent.port()).putExtra("winId", winId).putExtra("displayId", displayId).putExtra("title", title);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(StreamActivity.class, intent).setup();
        StreamActivity a = controller.get();
        // All three hold only after the agent has answered the stream request and the stage has
        // had a layout pass, both delivered by the looper idling inside await.
        await("stream config", () -> a.streamInfo != null && a.fitScale > 0 && a.stage.getWidth() > 0);
        return a;
    }

    StreamActivity window() throws InterruptedException {
        // The title is the agent's app name and window title joined by an em dash, the same form
        // its 'open' push sends.
        return start(100, -1, "Finder \u2014 Downloads");
    }

    /** The window stream after the resize the stage asks for. */
    StreamActivity settled() throws InterruptedException {
        StreamActivity a = window();
        settle();
        return a;
    }

    /** Runs the UI thread for 300 ms, waits as long for the agent's answers, then runs what they posted. */
    static void settle() throws InterruptedException {
        // Looper time is virtual: this advances the clock 300 ms at once, so the real sleep below
        // is what gives the agent's threads time to answer.
        idleFor(300);
        Thread.sleep(300);
        idleFor(0);
    }

    void log(String text) throws InterruptedException {
        // A substring match on a copy of the agent's log, so text should carry its own spaces: '4
        // bytes' also matches 'sent 14 bytes', while ' sent 4 bytes' does not.
        await("agent log '" + text + "'", () -> agent.log().stream().anyMatch(l -> l.contains(text)));
    }

    /** The buttons of the pointer events (frame 17) logged after line skip, e.g. "0 1 0". */
    String buttons(int skip) {
        // The agent's log() is a copy, so the sublist cannot change while read; skip must not
        // exceed its size.
        List<String> log = agent.log(), b = new ArrayList<>();
        // Pointer lines read like 'c1 17 pointer 160,50 buttons 1', so the last word is the button
        // state; two lines ending in 1 and 0 give '1 0'.
        for (String l : log.subList(skip, log.size())) if (l.contains(" 17 pointer ")) b.add(l.substring(l.lastIndexOf(' ') + 1));
        return String.join(" ", b);
    }

    void close() throws Exception {
        // The activity is torn down in lifecycle order while the agent is still up; closing the
        // agent then shuts its server socket and every connection.
        if (controller != null) controller.pause().stop().destroy();
        agent.close();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends touch events: each row is {time offset, action, x, y[, x2, y2]}; a pointer action names pointer 1. */
    static void gesture(View view, float[]... rows) {
        // Every event shares this down time; each row's first value is its offset for the event
        // time.
        long t = SystemClock.uptimeMillis();
        for (float[] r : rows) {
            // A row of 4 values is one pointer, a row of 6 is two.
            int n = (r.length - 2) / 2, action = (int) r[1];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = r[2 + 2 * i];
                coords[i].y = r[3 + 2 * i];
                coords[i].pressure = coords[i].size = 1;
            }
            // Moves the action to pointer index 1, the second finger: ACTION_POINTER_DOWN (5)
            // becomes 5 | 1 << 8 = 261.
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // Pointer ids 0 and 1 (only the first is used for one pointer), precision 1, and
            // source 0x1002, the touchscreen source.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) r[0], action, n, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0x1002, 0));
        }
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        // Depth-first, a parent before its children, so text() returns the first match in that
        // order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    static TextView text(View root, String text) {
        // contentEquals compares a plain or styled CharSequence by its characters; the first exact
        // match wins.
        for (TextView v : views(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
        throw new AssertionError("no view shows '" + text + "'");
    }

    /** Runs the UI thread's queue until the condition holds, 5 s at most. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The condition is checked after each idle, so one that already holds still runs the
            // queue once; 500 tries with 10 ms sleeps give the 5 s, plus what the idles take.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
