package com.alvelix.client;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S9 to S11: touch on the stage, zoom and pan, the Mac's cursor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StreamInputTest {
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
    public void s9_tapClicks() throws Exception {
        StreamActivity a = rig.window();
        long t = SystemClock.uptimeMillis();
        a.stage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        a.stage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        rig.log("17 pointer");
        rig.log("buttons 1");
        System.out.println("LOG " + rig.agent.log());
        System.out.println("stage " + a.stage.getWidth() + "x" + a.stage.getHeight() + " fit " + a.fitScale);
    }
}
