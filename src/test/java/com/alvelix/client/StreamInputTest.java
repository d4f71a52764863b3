/*
 * Exercises the stream screen's direct input and its chrome. Gestures built from rows of time,
 * action and pointer coordinates are fed to the stage, and the button and scroll messages sent to
 * the Mac are read back from the agent log. Other tests check pinch zoom and pan against the
 * canvas transform, the cursor image the Mac pushes, and the diagnostics line with its copy on
 * click. The last test covers the title strip's buttons and its inset handling in split screen.
 * Setup and teardown come from StreamRig.Case.
 */
package com.alvelix.client;

import static android.view.MotionEvent.*;
import static com.alvelix.client.StreamRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.FrameLayout;

import org.junit.Test;

/** Touch, zoom and pan, the Mac's cursor, the diagnostics line, the title strip. */
public class StreamInputTest extends StreamRig.Case {
    /**
     * Each row is a time in ms, an action, then one x,y pair per pointer, as gesture takes them.
     */
    static float[] e(float... row) {
        return row;
    }

    /**
     * Waits until the button messages logged after the first skip entries read as buttons, so
     * earlier traffic is ignored.
     */
    void sends(String buttons, int skip) throws InterruptedException {
        await("buttons " + buttons, () -> rig.buttons(skip).equals(buttons));
    }

    @Test
    public void tapTwoFingerTapLongPressAndScroll() throws Exception {
        // Taking the log size before each gesture lets sends compare only the messages that
        // gesture produced.
        int m = rig.agent.log().size();
        gesture(a.stage, e(0, ACTION_DOWN, 160, 235), e(50, ACTION_UP, 160, 235));
        sends("0 1 0", m); // tap = click

        m = rig.agent.log().size();
        gesture(a.stage, e(0, ACTION_DOWN, 140, 235), e(10, ACTION_POINTER_DOWN, 140, 235, 180, 235),
                e(60, ACTION_POINTER_UP, 140, 235, 180, 235), e(70, ACTION_UP, 140, 235));
        sends("0 2 0", m); // two-finger tap = right click

        m = rig.agent.log().size();
        gesture(a.stage, e(0, ACTION_DOWN, 160, 235));
        // The grab probe must be answered before the 500 ms hold. The hold then turns the press
        // into a drag, with a button pressed and later released.
        await("grab probe answered", () -> a.pendingTransfer == null || a.pendingTransfer.status == 0);
        idleFor(500);
        int x = a.getCursorX();
        gesture(a.stage, e(0, ACTION_MOVE, 220, 235), e(10, ACTION_UP, 220, 235));
        sends("0 1 1 0", m); // long press = drag
        assertTrue("dragged right", a.getCursorX() > x);

        // Two fingers moving from y 200 to 300 with no horizontal change must produce a scroll
        // with a positive dy and dx 0.
        gesture(a.stage, e(0, ACTION_DOWN, 140, 200), e(10, ACTION_POINTER_DOWN, 140, 200, 180, 200),
                e(30, ACTION_MOVE, 140, 260, 180, 260), e(50, ACTION_MOVE, 140, 300, 180, 300),
                e(60, ACTION_POINTER_UP, 140, 300, 180, 300), e(70, ACTION_UP, 140, 300));
        rig.log(" 18 scroll at ");
        assertTrue("scrolled down", String.join("\n", rig.agent.log()).matches("(?s).* 18 scroll at \\d+,\\d+ dy [1-9]\\d* dx 0.*"));
    }

    @Test
    public void pinchZoomsAndOneFingerPans() throws Exception {
        // The fingers start 200 px apart and end 360 px apart, a spread of 1.8. The zoom must pass
        // 1.3 and be applied as the canvas scale.
        gesture(a.stage, e(0, ACTION_DOWN, 60, 235), e(10, ACTION_POINTER_DOWN, 60, 235, 260, 235),
                e(20, ACTION_MOVE, 40, 235, 280, 235), e(30, ACTION_MOVE, 20, 235, 300, 235),
                e(40, ACTION_MOVE, 0, 235, 320, 235), e(50, ACTION_MOVE, -20, 235, 340, 235),
                e(60, ACTION_POINTER_UP, -20, 235, 340, 235), e(70, ACTION_UP, -20, 235));
        assertTrue("zoomed in: " + a.zoom, a.zoom > 1.3f);
        assertEquals(a.zoom, a.canvas.getScaleX(), 0.001f);

        float before = a.translationX;
        // Only the movement after the first MOVE counts. The pan from 100 to 60 shifts
        // translationX by 40, not by the 100 from the press point.
        gesture(a.stage, e(0, ACTION_DOWN, 160, 235), e(20, ACTION_MOVE, 100, 235), e(40, ACTION_MOVE, 60, 235), e(400, ACTION_UP, 60, 235));
        assertEquals(before - 40, a.translationX, 0.5f);
        assertEquals(a.translationX, a.canvas.getTranslationX(), 0.001f);
    }

    @Test
    public void drawsTheMacCursor() throws Exception {
        rig.agent.push("cursor 24 24");
        await("the pushed cursor", () -> a.cursorView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) a.cursorView.getDrawable()).getBitmap().getWidth() == 24);
        assertEquals(View.VISIBLE, a.cursorView.getVisibility());
        // The pushed 24x24 cursor gets its hot spot at x 12, half its width.
        assertEquals(12, a.cursorFrame.hotX);
    }

    @Test
    public void diagnosticsLine() throws Exception {
        // Turning diagnostics on in the beam preferences makes the line show fps, bitrate,
        // transport, mode and size. Clicking the line copies window 100 to the clipboard.
        a.getSharedPreferences("beam", 0).edit().putBoolean("diagnostics", true).commit();
        await("a measured frame rate", () -> a.diagnostics.getText().toString()
                .matches("[1-9]\\d* fps \u00b7 \\d+\\.\\d Mbps \u00b7 TCP \u00b7 solo \u00b7 \\d+\u00d7\\d+"));
        a.diagnostics.performClick();
        assertEquals("window 100", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void titleStripInSplitScreenButtonsAndInsets() throws Exception {
        shadowOf(a).setInMultiWindowMode(true);
        a.onMultiWindowModeChanged(true, a.getResources().getConfiguration());
        // Split screen shows the title strip with the window title and hides the windows button.
        // The strip's buttons open the menu, the keyboard and the windows dialog.
        assertEquals(View.VISIBLE, a.chromeStrip.getVisibility());
        assertEquals(View.GONE, a.fabWindows.getVisibility());
        assertEquals("Finder \u2014 Downloads", a.stripTitle.getText().toString());
        text(a.chromeStrip, "\u2630").performClick();
        assertTrue("menu", a.menuPopup.window.isShowing());
        text(a.chromeStrip, "\u2328").performClick();
        assertTrue("keyboard", a.keyboardShown);
        text(a.chromeStrip, "\u29c9").performClick();
        text(dialog(), "Windows");

        a.root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        // System-bar insets become the content's top and bottom padding, and the keyboard inset
        // lifts the key bar with a bottom margin of 300.
        assertEquals(24, a.content.getPaddingTop());
        assertEquals(48, a.content.getPaddingBottom());
        assertEquals(300, ((FrameLayout.LayoutParams) a.keyboardBar.getLayoutParams()).bottomMargin);
        text(a.chromeStrip, "\u2715").performClick();
        assertTrue("closed", a.isFinishing());
    }
}
