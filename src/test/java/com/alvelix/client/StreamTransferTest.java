package com.alvelix.client;

import static com.alvelix.client.StreamRig.*;
import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/** Files and text into the Mac, files off the Mac, the clipboard. */
public class StreamTransferTest extends StreamRig.Case {
    void drag(int action, ClipData clip) {
        // Every event lands on the same stage point; an event built without a clip, as for
        // DRAG_ENDED, gets no description either.
        a.stage.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(160).setY(235).setClipData(clip)
                .setClipDescription(clip == null ? null : clip.getDescription()).build());
    }

    String dropped(String name) throws Exception {
        // The agent saves each dropped item under drops by its bare name.
        return Files.readString(new File(rig.dir, "drops/" + name).toPath());
    }

    @Test
    public void dropsAFileAndTextIntoTheMac() throws Exception {
        File file = new File(a.getCacheDir(), "report.txt");
        Files.writeString(file.toPath(), "quarterly numbers");
        // Item one is a file Uri into the app's cache, item two plain text.
        ClipData clip = new ClipData("drop", new String[]{"text/plain"}, new ClipData.Item(Uri.fromFile(file)));
        clip.addItem(new ClipData.Item("hello Mac"));
        // The stage sees the drag start before the drop, as with a real drag.
        drag(DragEvent.ACTION_DRAG_STARTED, clip);
        drag(DragEvent.ACTION_DROP, clip);
        // The agent logs 'saved 2 in' only on the drop's end message, after closing both files, so
        // reading them earlier could see partial content.
        rig.log(" saved 2 in ");
        assertEquals("quarterly numbers", dropped("report.txt"));
        // The text item has no file name of its own and arrives as text.txt.
        assertEquals("hello Mac", dropped("text.txt"));
    }

    @Test
    public void dragsAFileOffTheMacAndSharesIt() throws Exception {
        // The agent made the grabs folder when it started; this is its only file, so it is file 0.
        Files.writeString(new File(rig.dir, "grabs/notes.txt").toPath(), "from the Mac");
        // The agent's first grab file lies in stream rows 0 to 99.
        gesture(a.stage, new float[]{0, MotionEvent.ACTION_DOWN, 160, 50});
        await("grab ready", () -> a.pendingTransfer != null && a.pendingTransfer.status == 1);
        // Holds the press for 500 ms of looper time before the lifted drag's clip is read.
        idleFor(500);
        ClipData lifted = ShadowWindowManagerGlobal.getLastDragClipData();
        Uri uri = lifted.getItemAt(0).getUri();
        // 'from the Mac' is 12 bytes; waiting for the agent's send log means all of it went out
        // before the Uri is opened.
        rig.log(" sent 12 bytes");
        ContentResolver resolver = a.getContentResolver();
        // The Uri serves the bytes, a text/plain type, and the display name and size columns that
        // receiving apps query.
        assertEquals("from the Mac", new String(resolver.openInputStream(uri).readAllBytes()));
        assertEquals("text/plain", resolver.getType(uri));
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("notes.txt", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(12, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }

        // No app took it, so the share bar offers it.
        drag(DragEvent.ACTION_DRAG_STARTED, lifted);
        // The drag ends with no clip, so nothing took the file.
        drag(DragEvent.ACTION_DRAG_ENDED, null);
        assertEquals(View.VISIBLE, a.getShareBar().getVisibility());
        a.getShareBar().performClick();
        // The share bar starts a chooser whose wrapped intent carries the same Uri as its stream.
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void refusesAGrabThatFailed() throws Exception {
        File file = new File(rig.dir, "grabs/notes.txt");
        Files.writeString(file.toPath(), "from the Mac");
        gesture(a.stage, new float[]{0, MotionEvent.ACTION_DOWN, 160, 50});
        await("grab ready", () -> a.pendingTransfer != null && a.pendingTransfer.status == 1);
        // The file changes on the Mac before it is sent: 4 bytes arrive, and the Mac says the grab failed.
        Files.writeString(file.toPath(), "from");
        // The agent recorded 12 bytes at the probe; the send now reads 4, and 4 differing from 12
        // makes it report the grab as failed.
        idleFor(500);
        Uri uri = ShadowWindowManagerGlobal.getLastDragClipData().getItemAt(0).getUri();
        rig.log(" sent 4 bytes");
        // A failed grab leaves nothing to open.
        assertThrows(FileNotFoundException.class, () -> a.getContentResolver().openInputStream(uri));
    }

    @Test
    public void clipboardBothWays() throws Exception {
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // Set before the sheet's paste action, so that action has text to send.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "from the phone"));
        // Child 3 of the header row is the paste action; the agent logs it as code 96 with the
        // pasted text.
        sheet().getChildAt(3).performClick();
        rig.log("96 paste 'from the phone'");
        // Sent as a clipboard message to every authenticated connection, this stream's included.
        rig.agent.push("clip from the Mac");
        // Waits on the phone clipboard's first item, not on a log line.
        await("the Mac's clipboard on the phone", () -> "from the Mac".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
