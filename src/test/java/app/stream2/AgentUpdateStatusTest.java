package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.beam.AgentUpdateStatus;
import com.alvelix.client.MainActivity;

/** M10: the Agent's update status reaches the main screen (hint, toast) and the connection log. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AgentUpdateStatusTest {
    @Test
    public void statusIsShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgentUpdateStatus status = new AgentUpdateStatus(2, "2.1", "Installing the Agent update on the Mac…");
        new ActionTask(activity, 10, status).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mac Agent 2.1: Installing the Agent update on the Mac…", ShadowToast.getTextOfLatestToast());
        String last;
        synchronized (AppLog.INSTANCE) {
            last = AppLog.lines.last();
        }
        assertTrue(last.endsWith("[agent update] phase 2 Mac Agent 2.1: Installing the Agent update on the Mac…"));
    }
}
