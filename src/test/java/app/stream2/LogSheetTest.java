package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ui.UiUtil;
import kotlin.Unit;

/** M13: the main menu opens the connection log; Copy, Clear and Done work. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogSheetTest {
    @Test
    public void menuShowsCopiesAndClearsTheLog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLog.log("[picker] connected to mac.local:9999");
        UiUtil.showMenu(activity, () -> Unit.INSTANCE);
        Dialog menu = ShadowDialog.getLatestDialog();
        SheetViews.click(menu, "Connection Log");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog log = ShadowDialog.getLatestDialog();
        assertNotSame(menu, log);
        assertFalse(menu.isShowing());

        SheetViews.click(log, "Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("connected to mac.local:9999"));

        SheetViews.click(log, "Clear");
        assertTrue(AppLog.lines.isEmpty());
        TextView body = SheetViews.text(log, "Nothing logged yet.");
        assertEquals("Nothing logged yet.", body.getText().toString());

        SheetViews.click(log, "Done");
        assertFalse(log.isShowing());
    }
}
