package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * M11: the menu's update check finds the stand-in manifest, the Update button downloads and
 * verifies the package with progress, and hands it to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateFlowTest {
    @Test
    public void checkDownloadVerifyInstall() throws Exception {
        UpdateServerRule.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        UpdateChecker.checkForUpdates(activity, true);
        UpdateChecker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertEquals("Beam 0.4 is available", shadowOf(offer).getTitle().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        UpdateChecker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        ProgressBar bar = (ProgressBar) ((android.view.ViewGroup) shadowOf(progress).getView()).getChildAt(0);
        assertEquals(100, bar.getProgress());
        File apk = new File(new File(activity.getCacheDir(), "updates"), "beam-1791209360.apk");
        assertTrue(apk.isFile());
        assertEquals(UpdateServerRule.server.sha256, UpdateChecker.sha256Of(apk));
        List<PackageInstaller.SessionInfo> sessions = activity.getPackageManager().getPackageInstaller().getAllSessions();
        assertEquals(1, sessions.size());
    }
}
