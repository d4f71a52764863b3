package app.stream2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ui.UiUtil;
import kotlin.Unit;

/** M14: the settings sheet writes the prefs their readers use and tells the caller the appearance. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsSheetTest {
    @Test
    public void sheetWritesPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> appearance = new ArrayList<>();
        int[] changed = {0};
        int[] updates = {0};
        UiUtil.showChoice(activity, true, null, true, "Agent 2.1 · update checks and confirmation appear on the Mac.",
                () -> { updates[0]++; return Unit.INSTANCE; },
                v -> { appearance.add(v); return Unit.INSTANCE; },
                () -> { changed[0]++; return Unit.INSTANCE; });
        Dialog sheet = ShadowDialog.getLatestDialog();
        SharedPreferences prefs = activity.getSharedPreferences("beam", 0);

        ViewGroup diagnostics = SheetViews.row(sheet, "Diagnostics");
        ((Switch) diagnostics.getChildAt(1)).performClick();
        assertTrue(prefs.getBoolean("diagnostics", false));
        ViewGroup links = SheetViews.row(sheet, "Open links from the Mac");
        ((Switch) links.getChildAt(1)).performClick();
        assertFalse(prefs.getBoolean("openMacLinks", true));

        SheetViews.click(sheet, "30");
        assertEquals(30, prefs.getInt("fps", 60));
        SheetViews.click(sheet, "Light");
        assertEquals(2, prefs.getInt("appearance", 3));
        assertEquals(2, appearance.get(0));

        ViewGroup cursorRow = SheetViews.row(sheet, "Cursor size");
        ViewGroup body = (ViewGroup) cursorRow.getParent();
        SeekBar cursor = (SeekBar) body.getChildAt(body.indexOfChild(cursorRow) + 1);
        shadowOf(cursor).getOnSeekBarChangeListener().onProgressChanged(cursor, 100, true);
        assertEquals(3.0f, prefs.getFloat("cursorScale", 1.6f), 0.001f);
        assertEquals(4, changed[0]);

        SheetViews.click(sheet, "Check for Agent Update");
        assertEquals(1, updates[0]);
        assertFalse(sheet.isShowing());
    }
}
