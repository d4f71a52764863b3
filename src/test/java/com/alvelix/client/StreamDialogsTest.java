/*
 * Exercises the stream screen's pop-ups by pushing agent messages and clicking through what
 * appears. It covers menu-bar and context menus shown as PickerPopup lists of MenuItem, alerts
 * held in a dialogs map until the Mac closes them, and the bell flash. It also covers links and
 * new-stream requests that start activities, and the windows sheet built from the app's open
 * windows. Setup and teardown come from StreamRig.Case, and helpers such as await, settle, text,
 * sheet and dialog come from StreamRig. Each test checks both the UI state and the messages logged
 * back to the Mac.
 */
package com.alvelix.client;

import static com.alvelix.client.StreamRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import app.beam.MenuItem;
import app.stream2.OpenWindow;
import app.stream2.PickerPopup;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The menus, the Mac's alerts and requests, the windows sheet. */
public class StreamDialogsTest extends StreamRig.Case {
    /**
     * A popup's selected holds the current level's MenuItem list, and index picks one title from
     * it.
     */
    static String item(PickerPopup popup, int index) {
        return ((MenuItem) ((List<?>) popup.selected).get(index)).title;
    }

    @Test
    public void menuBarPopupAndMacContextMenu() throws Exception {
        a.fabMenu.performClick();
        PickerPopup menu = a.menuPopup;
        // Each level is ready only once loading has cleared, so every check waits for that first.
        await("menu bar", () -> !menu.loading && menu.window.isShowing());
        assertEquals("File", item(menu, 1));
        // Picking File at index 1 opens its submenu in the same popup, and that submenu's first
        // item is New Window. Picking New Window sends the path [1, 0] with its title.
        menu.list.performItemClick(null, 1, 1);
        await("File menu", () -> !menu.loading);
        assertEquals("New Window", item(menu, 0));
        menu.list.performItemClick(null, 0, 0);
        rig.log("50 menu bar activate [1, 0] 'New Window'");

        rig.agent.push("menu");
        await("context menu", () -> shows(4));
        assertEquals("Copy", item(a.windowsPopup, 1));
        // Dismissing the context menu sends closed and drops the popup, so exactly one
        // context-menu message is logged so far.
        a.windowsPopup.window.dismiss();
        rig.log(" closed");
        settle();
        assertNull("closed for good", a.windowsPopup);
        assertEquals("the Mac told once", 1, contextMenuMessages());

        rig.agent.push("menu");
        await("context menu", () -> shows(4));
        // Index 3 opens the two-item Services submenu, and picking New Note at index 0 sends path
        // [3, 0]. This round adds three context-menu messages to the earlier one, for 4 in all.
        a.windowsPopup.list.performItemClick(null, 3, 3);
        await("the Services submenu", () -> shows(2));
        assertEquals("New Note", item(a.windowsPopup, 0));
        a.windowsPopup.list.performItemClick(null, 0, 0);
        rig.log("activate [3, 0] 'New Note'");
        settle();
        assertEquals("a level, the replaced popup's close and the pick", 4, contextMenuMessages());
    }

    /**
     * True only when a popup exists, has finished loading, is showing, and lists exactly the given
     * number of entries.
     */
    boolean shows(int items) {
        PickerPopup p = a.windowsPopup;
        return p != null && !p.loading && p.window.isShowing() && ((List<?>) p.selected).size() == items;
    }

    long contextMenuMessages() {
        return rig.agent.log().stream().filter(l -> l.contains(" 49 context menu")).count();
    }

    @Test
    public void alertsBellLinksAndNewStreams() throws Exception {
        rig.agent.push("alert Save changes?|Unsaved edits|Save,Cancel");
        await("alert", () -> a.dialogs.size() == 1);
        AlertDialog alert = a.dialogs.values().iterator().next();
        // The positive button is reported as button 0 'Save', and the dialog stays in the map
        // until the Mac closes it.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rig.log("button 0 'Save'");
        await("closed by the Mac", a.dialogs::isEmpty);
        rig.agent.push("sysalert Finder|Allow access?|Finder wants access.");
        await("system alert", () -> a.dialogs.size() == 1);
        ShadowAlertDialog sys = Shadow.extract(a.dialogs.values().iterator().next());
        // Only the ending of the system alert's title is checked against the pushed title.
        assertTrue(sys.getTitle().toString().endsWith("Allow access?"));

        rig.agent.push("bell");
        // A bell starts a flash whose fade-out animation runs for 320 ms.
        await("the flash fading out", () -> a.bellFlash.animate().getDuration() == 320);

        rig.agent.push("url https://example.com/doc");
        rig.log("opened true");
        // A pushed url is opened by starting an activity with that URL as its data, and the phone
        // answers opened true.
        assertEquals("https://example.com/doc", shadowOf(a).getNextStartedActivity().getDataString());

        rig.agent.push("open 101");
        await("new stream", () -> shadowOf(a).peekNextStartedActivity() != null);
        // open 101 starts a new StreamActivity that carries the window id in the winId extra.
        Intent stream = shadowOf(a).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(101L, stream.getLongExtra("winId", -1));
    }

    View notes() {
        // The card is the parent of the Notes label, looked up again from the sheet on each call.
        return (View) text(sheet().getRootView(), "Notes").getParent();
    }

    @Test
    public void windowsSheet() throws Exception {
        App app = (App) a.getApplication();
        Bitmap thumb = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        // Window 101 is registered as task 77 with a thumbnail, and the activity manager lists one
        // app task with that id, so its card can switch to it.
        app.windows.put("w:101", new OpenWindow(77, "Notes", thumb));
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        var info = new ActivityManager.RecentTaskInfo();
        info.taskId = 77;
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        var am = shadowOf(a.getSystemService(ActivityManager.class));
        am.setAppTasks(List.of(task));
        shadowOf(a.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);

        View card = notes();
        assertSame(thumb, ((BitmapDrawable) views(card, ImageView.class).get(0).getDrawable()).getBitmap());
        card.performClick();
        // With task 77 present, the click switches windows and shows no toast. With the task list
        // empty, the same card reports That window is gone.
        assertNull("switched to task 77", ShadowToast.getTextOfLatestToast());
        am.setAppTasks(List.of());
        notes().performClick();
        assertEquals("That window is gone", ShadowToast.getTextOfLatestToast());

        card = notes();
        ViewGroup row = (ViewGroup) card.getParent();
        // The card's ✕ removes w:101 from the app's windows, leaving only this stream's card and
        // the add card in the row.
        text(card, "\u2715").performClick();
        assertFalse(app.windows.containsKey("w:101"));
        assertEquals("this stream's card and the add card", 2, row.getChildCount());

        text(sheet().getRootView(), "+\nAdd window").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ViewGroup header = sheet();
        // The header's last child opens the Diagnostics dialog. The child before it enters
        // picture-in-picture, which needs the system feature enabled above.
        header.getChildAt(header.getChildCount() - 1).performClick();
        text(dialog(), "Diagnostics");
        header = sheet();
        header.getChildAt(header.getChildCount() - 2).performClick();
        assertTrue("picture-in-picture", a.isInPictureInPictureMode());
    }
}
