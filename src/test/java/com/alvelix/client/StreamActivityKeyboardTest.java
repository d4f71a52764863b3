/*
 * Checks how StreamActivity turns typing into key messages for the Mac. Soft-keyboard text goes
 * through keyField's input connection, hardware KeyEvents through dispatchKeyEvent, and taps
 * through the Compose shortcut bar; the keyboard also follows the Mac's focused field. setUp gives
 * each test a fresh StreamRig, the test opens a window, acts, and reads the agent log through
 * rig.log or rig.agent.log(), and tearDown closes the rig. node and press locate a bar key by its
 * semantics label and touch its centre for a given hold on the UI clock.
 */
package com.alvelix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import app.stream2.StreamControls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The soft keyboard, hardware keys, the shortcut key bar, following the Mac's focused field. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StreamActivityKeyboardTest {
    StreamRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new StreamRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /**
     * Reads the soft keyboard's visibility from Robolectric's InputMethodManager shadow.
     */
    boolean imeShown(StreamActivity a) {
        return shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    @Test
    public void typesWithTheSoftKeyboard() throws Exception {
        StreamActivity a = rig.window();
        a.fabKeyboard.performClick();
        assertTrue(a.keyboardShown && imeShown(a));
        assertEquals(View.VISIBLE, a.keyboardBar.getVisibility());
        // Typing goes through the field's own input connection. Uppercase H goes out as a key
        // message with mods 1 and é as a type message; the one-character delete and the newline
        // follow as plain key messages, in that order.
        InputConnection ic = a.keyField.onCreateInputConnection(new EditorInfo());
        ic.commitText("H\u00e9", 1);
        ic.deleteSurroundingText(1, 0);
        ic.commitText("\n", 1);
        rig.log("16 key mods 1 code 4 action 1");
        rig.log("19 type '\u00e9'");
        rig.log("16 key mods 0 code 51 action 1");
        rig.log("16 key mods 0 code 36 action 1");
    }

    @Test
    public void sendsHardwareKeys() throws Exception {
        StreamActivity a = rig.window();
        // Both the down and the up of Meta+C must be consumed. They reach the Mac with mods 8,
        // action 2 for the press and action 0 for the release.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C, 0, KeyEvent.META_META_ON)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C, 0, KeyEvent.META_META_ON)));
        rig.log("16 key mods 8 code 8 action 2");
        rig.log("16 key mods 8 code 8 action 0");
    }

    /** The bar's node showing label as its text or content description. */
    static SemanticsNode node(SemanticsNode n, String label) {
        // Text and content description are both lists in Compose semantics, so a node with one
        // label prints as [label]. A missing property yields null, which prints as null and never
        // matches.
        for (Object v : new Object[]{n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null),
                n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null)}) {
            if (String.valueOf(v).equals("[" + label + "]")) return n;
        }
        // Searches the children depth first and returns the first match, or null when no node has
        // the label.
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode found = node(c, label);
            if (found != null) return found;
        }
        return null;
    }

    /** Touches the bar's key for label, holding it for holdMs of the UI clock. */
    static void press(StreamControls bar, String label, long holdMs) throws InterruptedException {
        // The bar's first child is the Compose root. The key is found by its label and touched at
        // the centre of its bounds in root coordinates.
        Rect r = node(((RootForTest) bar.getChildAt(0)).getSemanticsOwner().getRootSemanticsNode(), label).getBoundsInRoot();
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        StreamRig.gesture(bar, new float[]{0, MotionEvent.ACTION_DOWN, x, y});
        // The hold runs on the UI clock between separate down and up gestures, and 20 ms more of
        // UI time follow the release.
        StreamRig.idleFor(holdMs);
        StreamRig.gesture(bar, new float[]{0, MotionEvent.ACTION_UP, x, y});
        StreamRig.idleFor(20);
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp")
    public void sendsTheShortcutKeyBarsKeys() throws Exception {
        StreamActivity a = rig.window();
        a.fabKeyboard.performClick();
        StreamRig.idleFor(100);
        StreamControls bar = a.keyboardBar;
        // Tapping ⌘ arms mods 8 without sending anything. The next key, tab, carries mods 8 and
        // clears the armed state back to 0.
        press(bar, "\u2318", 50);
        assertEquals(8, bar.getArmedMods());
        press(bar, "tab", 50);
        rig.log("16 key mods 8 code 48 action 1");
        assertEquals(0, bar.getArmedMods());
        press(bar, "esc", 50);
        rig.log("16 key mods 0 code 53 action 1");
        // Holding the left arrow for 600 ms must send it at least three times, and after the
        // release the bar's pollTask is cleared.
        press(bar, "\u2190", 600);
        StreamRig.await("repeats", () -> rig.agent.log().stream().filter(l -> l.contains("16 key mods 0 code 123 action 1")).count() >= 3);
        assertNull(bar.pollTask);
        // Hide keyboard lowers the soft keyboard and also hides the bar.
        press(bar, "Hide keyboard", 50);
        assertFalse(a.keyboardShown);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void followsTheFocusedFieldOnTheMac() throws Exception {
        StreamActivity a = rig.window();
        StreamRig.idleFor(250);
        // The window must first be at the stage size, so the field's Mac coordinates map through a
        // known scale.
        StreamRig.await("the window at the stage size", () -> a.streamInfo.fullH == a.stage.getHeight() / 2);
        rig.agent.push("focus 10 200 100 20");
        StreamRig.await("the keyboard", () -> a.keyboardShown);
        assertTrue(imeShown(a));
        StreamRig.idleFor(350);
        // The field at y 200 with height 20 ends at Mac y 220. Times stream scale 2, fitScale and
        // zoom, plus the fit offset and the pan, that gives its on-screen bottom. A negative pan
        // must lift it above the keyboard bar.
        float bottom = 220 * 2 * a.fitScale * a.zoom + a.getFitOffsetY() + a.translationY;
        assertTrue("field bottom " + bottom, a.translationY < 0 && bottom <= a.stage.getHeight() - a.keyboardBar.getLayoutParams().height);
        // Focus moving to something that takes no text puts the keyboard away.
        rig.agent.push("focus 10 300 100 20 0");
        StreamRig.await("the keyboard hidden", () -> !a.keyboardShown);
    }
}
