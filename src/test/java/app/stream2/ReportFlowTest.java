package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.UiUtil;
import kotlin.Unit;

/** M12: Report a Problem from the menu sends the description, diagnostics and log to the report host. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportFlowTest {
    @Test
    public void reportFromMenuReachesTheHost() throws Exception {
        UpdateServerRule.start();
        int before = UpdateServerRule.server.reports.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLog.log("stream w:42 connect failed: timeout");
        UiUtil.showMenu(activity, () -> Unit.INSTANCE);
        SheetViews.click(ShadowDialog.getLatestDialog(), "Report a Problem");
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText description = SheetViews.first(sheet.getWindow().getDecorView(), EditText.class);
        description.setText("The window list stays empty");
        SheetViews.click(sheet, "Send");
        assertFalse(sheet.isShowing());
        BugReporter.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        int n = UpdateServerRule.server.reports.get();
        assertEquals(before + 1, n);
        File file = new File(UpdateServerRule.server.dir, "reports/report-" + n + ".json");
        JSONObject report = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("The window list stays empty", report.getString("description"));
        assertEquals("android", report.getString("platform"));
        assertTrue(report.getString("log").contains("connect failed: timeout"));
        assertNull(ShadowToast.getLatestToast());
    }
}
