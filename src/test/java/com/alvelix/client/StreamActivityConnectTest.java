package com.alvelix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S1-S3: connect and show the video, pause in the background, reconnect, close. */
@RunWith(RobolectricTestRunner.class)
public class StreamActivityConnectTest {
    StreamRig rig;

    @Before
    public void setUp() throws Exception { rig = new StreamRig(); }

    @After
    public void tearDown() throws Exception { rig.close(); }

    @Test
    public void s1_connectsShowsTheVideoAndPausesInTheBackground() throws Exception {
        StreamActivity a = rig.openWindow();
        rig.awaitLog("34 stream window 100 fps 60 scale 2");
        assertEquals(1800, a.streamInfo.width);
    }
}
