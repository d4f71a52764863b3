/*
 * Drives the whole app in Robolectric against a StandInAgent on the loopback address, as one
 * scripted walk from launch to a running stream. It launches MainActivity, fills Host and Port,
 * taps Connect, answers the pairing card when the agent prints a code, taps a window card, builds
 * the StreamActivity that tap asked for, and saves a PNG of each screen. The helpers find Compose
 * semantics nodes across every Compose root in a window and act on them with synthetic touches and
 * an InputConnection. Everything moves forward through run and await, which step the main looper
 * in 16 ms slices while sleeping real time so network threads keep pace. The agent's output is
 * teed into printed, where the pairing code and the stream start are read.
 */
package com.alvelix.client;

import static org.robolectric.Shadows.shadowOf;

import agent.StandInAgent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way its users run it, with Robolectric standing for the phone and the stand-in agent for
 * the Mac: not one of the tests (surefire's default includes skip this name); run it with
 * `mvn -B test -Dtest=AppStart`. It only does what the phone and its user do: starts MainActivity from the
 * launcher, types the agent's address into the Host and Port fields and taps Connect, types the pairing code
 * the agent prints, taps the first window card, starts the activity that tap asked for, lets the looper run,
 * and saves each screen as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w400dp-h960dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Falls back to the working directory when the basedir system property is not set.
     */
    final File screens = new File(System.getProperty("basedir", "."), "target/screens");
    /** What the agent prints, as the Mac's screen shows it. */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Test
    public void start() throws Exception {
        // The agent is given port 0, and the port it ends up on is read back from agent.port().
        // The PrintStream flushes on every println, so each printed line reaches printed as soon
        // as it is written.
        StandInAgent agent = new StandInAgent(0, Files.createTempDirectory("stand-in-agent").toFile(),
                new PrintStream(new Tee(System.out, printed), true));
        agent.start();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.out.println("stand-in agent on " + host + ":" + agent.port());
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // getLaunchIntentForPackage gives null when no activity is declared for the launcher.
            // This turns that into a clear message instead of a failure inside buildActivity.
            if (launcher == null) throw new AssertionError("no launcher activity in the manifest");
            // setup() runs create, start, postCreate, resume and visible, so the Compose content
            // exists before fields are searched for.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            View mainView = main.getWindow().getDecorView();
            run(500);

            type(mainView, field(mainView, "Host"), host);
            type(mainView, field(mainView, "Port"), String.valueOf(agent.port()));
            tap(mainView, await("the Connect button", () -> find(mainView, clickable("Connect"))));

            // Either of two outcomes ends the wait. One is a six-digit code in the agent's output.
            // The other is a Downloads card already on screen, because the agent did not ask for a
            // code; the empty string then stands for no code. Any other result is null, which
            // keeps waiting.
            String code = await("the pairing code the agent prints or the window list", () -> {
                // The whole buffer is searched on each try, and find() takes the first code
                // printed.
                Matcher m = Pattern.compile("pairing code for '.*': (\\d{6})").matcher(printed.toString());
                return m.find() ? m.group(1) : find(mainView, clickable("Downloads")) != null ? "" : null;
            });
            // The pairing card is only looked for when a code was printed. The card is the latest
            // dialog that is showing and holds an editable field.
            if (!code.isEmpty()) {
                Dialog card = await("the pairing card", () -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && find(d.getWindow().getDecorView(), editable()) != null ? d : null;
                });
                View cardView = card.getWindow().getDecorView();
                save(cardView, "pairing.png");
                // No button is tapped after typing; the next wait goes on to look for the window
                // list.
                type(cardView, find(cardView, editable()), code);
            }

            // The window list shows, with each card's thumbnail (the card's image is described by its title).
            await("the window cards with thumbnails", () -> find(mainView,
                    n -> clickable("Downloads").test(n) && has(n, SemanticsProperties.INSTANCE.getContentDescription(), "Downloads")));
            // Gives images that are still arriving a second of looper time to draw before main.png
            // is saved.
            run(1000);
            save(mainView, "main.png");

            tap(mainView, find(mainView, clickable("Downloads")));
            // getNextStartedActivity only hands back the recorded Intent, because Robolectric does
            // not launch it. The activity is therefore built from that Intent on the next lines.
            Intent started = await("the stream the tap starts", () -> shadowOf(main).getNextStartedActivity());
            System.out.println("the tap started " + started.getComponent().getShortClassName() + " " + started.getExtras());
            Activity stream = Robolectric.buildActivity(StreamActivity.class, started).setup().get();
            // The wait ends on the agent's log line rather than on anything drawn. The 1.5 s that
            // follow give the stream time to show before stream.png is saved.
            await("the agent streaming the window", () -> printed.toString().contains("stream window ") ? true : null);
            run(1500);
            save(stream.getWindow().getDecorView(), "stream.png");
            System.out.println("screens saved in " + screens);
        } finally {
            // Closing the agent in finally also happens when a wait times out or an assertion
            // fails.
            agent.close();
        }
    }

    // ------------------------------------------------------------------ the phone's part

    /** Lets the phone's UI thread run for ms milliseconds of its clock, with real time for the network threads. */
    static void run(long ms) throws InterruptedException {
        // Each pass moves the looper clock one 16 ms frame and then sleeps 4 ms of real time. For
        // example, run(500) makes 32 passes (the last at t=496) and takes at least 128 ms of wall
        // time. Any ms from 1 to 16 still gives one pass, and 0 gives none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(4);
        }
    }

    /** Lets the looper run until what() gives something other than null (20 s at most). */
    static <T> T await(String what, Supplier<T> value) throws InterruptedException {
        // Each try runs one 16 ms frame and then sleeps 16 ms more. 1000 tries therefore cover
        // about 16 s of looper time and at least 20 s of real time before the AssertionError. Only
        // null keeps the loop going, so a supplier answering Boolean false would end the wait at
        // once; the callers here turn a failed check into null.
        for (int i = 0; i < 1000; i++) {
            run(16);
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(16);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A finger's tap at the middle of the node on the screen. */
    static void tap(View window, SemanticsNode node) throws InterruptedException {
        Rect r = node.getBoundsInWindow();
        // The centre is taken from the node's bounds in window pixels, the coordinates the decor
        // view's dispatchTouchEvent expects. For example, bounds 100..300 by 40..88 give (200,
        // 64).
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
        // The up event is stamped 60 ms after the down, though the looper is not advanced between
        // them. run(100) then lets the click handler and the recomposition it causes run.
        e = MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
        run(100);
    }

    /** Taps the text field and types text with the keyboard, over what the field held. */
    static void type(View window, SemanticsNode field, String text) throws InterruptedException {
        tap(window, field);
        // The cast relies on the node's root being the Compose view, which is what can create the
        // InputConnection.
        View composeView = (View) field.getRoot();
        // A connection only comes back once the tapped field has focus, so it is awaited rather
        // than taken at once.
        InputConnection ic = await("the keyboard's connection", () -> composeView.onCreateInputConnection(new EditorInfo()));
        ic.beginBatchEdit();
        // The selection covers whatever the field holds. commitText then replaces it, and the
        // cursor ends after the new text because the cursor position given is 1.
        ic.setSelection(0, Integer.MAX_VALUE / 2);
        ic.deleteSurroundingText(0, 0);
        ic.commitText(text, 1);
        ic.endBatchEdit();
        run(200);
    }

    /** The text field labelled label. */
    static SemanticsNode field(View window, String label) throws InterruptedException {
        // The label must be a whole entry of the node's Text list, so a partial match such as
        // "Hos" does not count.
        return await("the " + label + " field", () -> find(window, n -> editable().test(n)
                && has(n, SemanticsProperties.INSTANCE.getText(), label)));
    }

    // ------------------------------------------------------------------ what the screen shows

    static Predicate<SemanticsNode> editable() {
        // Any node that has an EditableText property matches, whatever its label.
        return n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText());
    }

    static Predicate<SemanticsNode> clickable(String text) {
        // Both an OnClick action and an exact Text entry are required, so a plain label showing
        // the same words does not match.
        return n -> n.getConfig().contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())
                && has(n, SemanticsProperties.INSTANCE.getText(), text);
    }

    /** The node's (merged) list property holds an entry equal to s. */
    static boolean has(SemanticsNode n, SemanticsPropertyKey<? extends List<?>> key, String s) {
        // The key is cast through Object so that getOrElseNullable can be called with a
        // List<Object> type. A node without the property yields null and therefore false.
        @SuppressWarnings("unchecked")
        List<Object> values = (List<Object>) n.getConfig().getOrElseNullable((SemanticsPropertyKey<List<Object>>) (Object) key, () -> null);
        if (values == null) return false;
        // Entries are compared through toString, which gives the plain text for the
        // AnnotatedString entries of Text and for the String entries of ContentDescription.
        for (Object v : values) if (v.toString().equals(s)) return true;
        return false;
    }

    /** The first node on the window's Compose views (merged tree, as a finger meets it) that matches. */
    static SemanticsNode find(View window, Predicate<SemanticsNode> match) {
        // Every root is measured and laid out before its tree is read, so recent recompositions
        // show. All nodes of all roots are gathered first, so the match returned is the first in
        // tree order of the first root that has one.
        List<SemanticsNode> all = new ArrayList<>();
        for (ViewRootForTest root : composeViews(window, new ArrayList<>())) {
            root.measureAndLayoutForTest();
            collect(root.getSemanticsOwner().getRootSemanticsNode(), all);
        }
        for (SemanticsNode n : all) if (match.test(n)) return n;
        return null;
    }

    /**
     * A pre-order walk, in which a parent comes before its children, so find prefers outer nodes.
     */
    static void collect(SemanticsNode n, List<SemanticsNode> all) {
        all.add(n);
        for (SemanticsNode c : n.getChildren()) collect(c, all);
    }

    /**
     * A depth-first walk of the view tree. A Compose root is still walked into when it is a
     * ViewGroup, which picks up Compose views nested inside it.
     */
    static List<ViewRootForTest> composeViews(View v, List<ViewRootForTest> found) {
        if (v instanceof ViewRootForTest) found.add((ViewRootForTest) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) composeViews(g.getChildAt(i), found);
        }
        return found;
    }

    /** Draws the window as the phone's screen shows it and saves it as a PNG. */
    void save(View window, String name) throws Exception {
        // The bitmap takes the window's laid-out size. createBitmap throws if the window has not
        // been measured and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        screens.mkdirs();
        File file = new File(screens, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** Copies what the agent prints to the console and keeps it, as the Mac's screen would show it. */
    static final class Tee extends OutputStream {
        /**
         * Both writes are synchronized, so concurrent writers do not interleave their bytes within
         * a single write.
         */
        final OutputStream a, b;
        Tee(OutputStream a, OutputStream b) { this.a = a; this.b = b; }
        @Override public synchronized void write(int c) throws java.io.IOException { a.write(c); b.write(c); }
        @Override public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException { a.write(buf, off, len); b.write(buf, off, len); }
    }
}
