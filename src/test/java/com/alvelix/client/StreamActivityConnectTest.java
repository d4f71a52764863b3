/*
 * Drives StreamActivity through a StreamRig under Robolectric. Each test opens a window with
 * rig.window() or rig.start(...), advances the UI clock with StreamRig.idleFor and waits on
 * conditions with StreamRig.await, then reads the agent's message log to see what the phone sent.
 * setUp builds a fresh rig before every test and tearDown closes it, so no connection or window
 * carries over between tests. The tests cover starting the decoder once a surface exists, asking
 * for a keyframe after coming back from the background, reconnecting with backoff, closing from
 * either side, and sizing the stream to the stage.
 */
package com.alvelix.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

/** Connect and show the video, pause in the background, reconnect, close, size the stream to the stage. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StreamActivityConnectTest {
    StreamRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new StreamRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void showsTheVideoAndPausesInTheBackground() throws Exception {
        StreamActivity a = rig.window();
        // The window reports scale 2, so the stream's width is twice its full width (a 1512 full
        // width gives 3024). The surface's laid-out width is that width times fitScale, rounded.
        rig.log("34 stream window 100 fps 60 scale 2");
        assertEquals(2 * a.streamInfo.fullW, a.streamInfo.width);
        assertEquals(View.GONE, a.overlay.getVisibility());
        assertEquals(Math.round(a.streamInfo.width * a.fitScale), a.surfaceView.getLayoutParams().width);
        // The keyframe waits for the surface, then configures the decoder.
        StreamRig.await("keyframe", () -> a.getPendingFrameData() != null);
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, Arrays.copyOf(a.getPendingFrameData(), 5));
        // Robolectric's fake holder never creates a surface on its own, so surfaceCreated is
        // called on every registered callback. Only then does the decoder start and take the held
        // keyframe.
        for (SurfaceHolder.Callback c : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(a.surfaceView.getHolder());
        assertTrue(a.decoder.running);
        assertNull(a.getPendingFrameData());
        StreamRig.await("frames queued to the codec", () -> a.decoder.presentationTimeUs > 0);

        // Pausing and stopping the activity must report background true to the phone; starting and
        // resuming reports background false.
        rig.controller.pause().stop();
        rig.log("38 background true");
        // Counts the keyframe requests already logged, so the wait below passes only on a new one
        // sent after the resume.
        int keyframes = (int) rig.agent.log().stream().filter(l -> l.contains("37 keyframe")).count();
        rig.controller.start().resume();
        rig.log("38 background false");
        StreamRig.await("keyframe request", () -> rig.agent.log().stream().filter(l -> l.contains("37 keyframe")).count() > keyframes);
    }

    /**
     * Counts hello messages in the agent log, one for each connection made.
     */
    int hellos() {
        return (int) rig.agent.log().stream().filter(l -> l.contains(" 1 hello")).count();
    }

    /** Waits for one more connection from the phone, its resize to the stage and the config that answers it. */
    void awaitReconnect(StreamActivity a, int before) throws InterruptedException {
        // The phone asks for half the stage's pixel size, tagged with c and the current hello
        // count. For example, a 1600x900 stage on the third connection gives c3 36 resize 800x450.
        int w = a.stage.getWidth() / 2;
        StreamRig.await("a new connection", () -> hellos() > before && rig.agent.log().contains("c" + hellos() + " 36 resize " + w + "x" + a.stage.getHeight() / 2));
        // 100 ms of real time passes before checking that the answering config set fullW and the
        // overlay has gone.
        Thread.sleep(100);
        StreamRig.await("its stream", () -> a.streamInfo.fullW == w && a.overlay.getVisibility() == View.GONE);
    }

    @Test
    public void reconnectsOnNetworkChangesWithBackoffAndByTheButton() throws Exception {
        StreamActivity a = rig.window();
        // The activity registers a network callback; the test takes the first one and feeds it
        // network events directly.
        ConnectivityManager.NetworkCallback watcher = shadowOf(a.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
        Network wifi = ShadowNetwork.newInstance(1), cellular = ShadowNetwork.newInstance(2);
        watcher.onAvailable(wifi);
        int before = hellos();
        // A second network becoming available must start a fresh connection, which shows up as one
        // more hello.
        watcher.onAvailable(cellular);
        awaitReconnect(a, before);

        watcher.onLost(cellular);
        // After the network is lost and 2 s of UI time have passed, the overlay shows the backoff
        // countdown at 4s.
        StreamRig.idleFor(2000);
        assertEquals("Connection lost \u2014 retrying in 4s", a.overlayText.getText().toString());
        rig.log("c3 closed");
        before = hellos();
        // The retry is due 4 s later: no new hello has gone out at 3.9 s, and the last 100 ms lets
        // it through.
        StreamRig.idleFor(3900);
        assertEquals(before, hellos());
        StreamRig.idleFor(100);
        awaitReconnect(a, before);

        before = hellos();
        // The overlay's reconnect button connects again at once, without waiting for a backoff.
        a.overlayReconnect.performClick();
        awaitReconnect(a, before);
    }

    @Test
    public void closesHereAndCountsDownWhenTheMacClosesTheWindow() throws Exception {
        StreamActivity a = rig.window();
        App app = (App) a.getApplication();
        // The app keys open windows as w:<id>. Window 100 is registered while its screen is open
        // and removed once that screen is closed and destroyed.
        assertTrue(app.windows.containsKey("w:100"));
        ((ViewGroup) a.chromeStrip).getChildAt(4).performClick();
        assertTrue(a.isFinishing());
        rig.controller.pause().stop().destroy();
        rig.log("c2 closed");
        assertFalse(app.windows.containsKey("w:100"));

        // When the Mac closes window 101, the overlay counts down one step per second from 4s. It
        // reads 1s after 3 s and finishes only after the full 4 s.
        StreamActivity b = rig.start(101, -1, "Notes \u2014 Shopping list");
        rig.agent.push("close 101");
        StreamRig.await("countdown", () -> b.overlayText.getText().toString().endsWith("closing in 4s"));
        assertEquals(View.VISIBLE, b.overlay.getVisibility());
        StreamRig.idleFor(3000);
        assertTrue(b.overlayText.getText().toString().endsWith("closing in 1s"));
        assertFalse(b.isFinishing());
        StreamRig.idleFor(1000);
        assertTrue(b.isFinishing());

        // Started without a Mac to show, the screen closes at once and is torn down cleanly.
        ActivityController<StreamActivity> none = Robolectric.buildActivity(StreamActivity.class).create();
        assertTrue(none.get().isFinishing());
        none.destroy();
    }

    /** A tap on the stage, whose lift settles a display's viewport. */
    static void tap(StreamActivity a) {
        StreamRig.gesture(a.stage, new float[]{0, MotionEvent.ACTION_DOWN, 100, 100}, new float[]{50, MotionEvent.ACTION_UP, 100, 100});
    }

    @Test
    public void resizesTheWindowToTheStageAndAsksForTheVisiblePartOfADisplay() throws Exception {
        StreamActivity a = rig.window();
        // Gives the stage 250 ms of UI time before expecting the resize to half its pixel size.
        StreamRig.idleFor(250);
        int w = a.stage.getWidth() / 2, h = a.stage.getHeight() / 2;
        rig.log("36 resize " + w + "x" + h);
        StreamRig.await("the window at the stage size", () -> a.streamInfo.fullW == w && a.streamInfo.fullH == h);
        rig.controller.pause().stop().destroy();

        StreamActivity d = rig.start(-1, 1, "Built-in Retina Display");
        // At zoom 3 only part of the 1512-wide display is visible. After the tap settles the
        // viewport, the stream is cropped to a width between 0 and 1512 and sent at twice that
        // width.
        d.zoom = 3;
        d.applyCanvasTransform();
        tap(d);
        StreamRig.idleFor(300);
        rig.log("108 viewport 0,0 ");
        StreamRig.await("the cropped stream", () -> d.streamInfo.cropW > 0 && d.streamInfo.cropW < 1512 && d.streamInfo.width == 2 * d.streamInfo.cropW);
        // Back at zoom 1 the viewport is cleared to 0x0, and the whole display returns at width
        // 3024, twice 1512.
        d.zoom = 1;
        d.applyCanvasTransform();
        tap(d);
        StreamRig.idleFor(300);
        rig.log("108 viewport 0,0 0x0");
        StreamRig.await("the whole display", () -> d.streamInfo.cropW == 0 && d.streamInfo.width == 3024);
    }

    @Test
    @Config(qualifiers = "w1800dp-h900dp-xhdpi")
    public void keepsTheStageAspectWithinTheMacsScreen() throws Exception {
        StreamActivity a = rig.window();
        StreamRig.idleFor(300);
        float aspect = (float) a.stage.getWidth() / a.stage.getHeight();
        // Even at half its pixels, the w1800dp-h900dp xhdpi stage is wider than 1512, so the width
        // has to be capped there.
        assertTrue("a stage wider than the Mac's 1512 pt", a.stage.getWidth() / 2 > 1512);
        rig.log("36 resize " + a.stage.getWidth() / 2 + "x");
        StreamRig.settle();
        // With the width capped at 1512, the height follows as 1512 divided by the stage's aspect.
        // It must match within 0.01 and stay no taller than 982.
        StreamRig.await("the window at the stage's aspect", () -> a.streamInfo.fullW == 1512
                && Math.abs((float) a.streamInfo.fullW / a.streamInfo.fullH - aspect) < 0.01f);
        assertTrue(a.streamInfo.fullH <= 982);
    }
}
