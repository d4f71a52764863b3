/*
 * Carries one job from the thread that builds it to the thread that runs it. The constructor
 * stores a kind, a target and a payload, and run() switches on the kind and casts target and
 * payload to the types that kind expects. The caller picks the thread by choosing an executor, a
 * Handler or runOnUiThread; nothing here switches threads. The UI kinds read and write
 * StreamActivity state that other tasks also change, such as pendingDialog and pendingDialogId,
 * dialogs, menuPopup and thumbnailViews, so they depend on running on the UI thread. If a kind is
 * given the wrong target or payload type, run() throws ClassCastException.
 */
package app.beam.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.beam.AgentUpdateStatus;
import app.beam.AlertInfo;
import app.beam.CursorImage;
import app.beam.FocusInput;
import app.beam.LayerImage;
import app.beam.MenuLevel;
import app.beam.MirrorImage;
import app.beam.MirrorNodes;
import app.beam.MirrorPanel;
import app.beam.PacketBuffer;
import app.beam.SystemAlertInfo;
import app.beam.TransportSession;
import app.protocol.DisplayNotice;
import app.stream2.ActionTask;
import app.stream2.BackgroundTask;
import app.stream2.BugReporter;
import app.stream2.ConnectionCallback;
import app.stream2.FilePickerDialog;
import app.stream2.PickerPopup;
import app.stream2.SessionState;
import app.stream2.ShareDialogClick;
import app.stream2.UpdateChecker;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

/**
 * Runnable chosen by the kind given at construction; the types of target and payload depend on
 * it. Main-screen and update kinds: 3 show an update error, 4 show a short message, 5 post a
 * problem report (on BugReporter's executor), 7 send the pairing code. Stream kinds, posted to the
 * UI thread by the stream listener: 9 close countdown tick, 10 file panel contents, 11 cursor
 * image, 12 largest window size, 13 Mac alert, 14 menu bar level, 15 file panel opened, 16 focused
 * text field, 17 file panel preview, 18 Agent update status, 19 system alert, 20 layer image. The
 * three-argument constructor gives kind 1: cancel a grab on the net thread.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Usually the activity the work is for; in kind 5 it holds the report bytes instead.
     */
    public final Object target;
    public final int kind;
    /**
     * The data for the kind; in kind 5 it is the callback, passed back untouched with the result.
     */
    public final Object payload;
    /**
     * Only the kind 1 constructor sets this, to the grab's SessionState; every other job has null
     * here.
     */
    public final Object extra;

    /**
     * Used for every kind except 1. Kind 1 reads extra, so it has to be built with the other
     * constructor.
     */
    public DispatchRunnable(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
        this.extra = null;
    }

    /**
     * This constructor always gives kind 1: tell the Mac, on the given session, that the pending
     * grab is cancelled.
     */
    public DispatchRunnable(StreamActivity activity, TransportSession session, SessionState grab) {
        this.target = activity;
        this.kind = 1;
        this.payload = session;
        this.extra = grab;
    }

    @Override
    public final void run() {
        // Any kind without its own case runs the layer-image branch under default.
        switch (kind) {
            case 1: {
                // Frame type 91 with the grab id, the layout SendTimestampTask mode 0 sends, but
                // on the session that was current when the grab was cancelled.
                try {
                    PacketBuffer packetBuffer = new PacketBuffer();
                    // Only the grab's id goes into the frame body, as a long.
                    packetBuffer.writeLong(((SessionState) extra).id);
                    ((TransportSession) payload).sendFrame(packetBuffer.toByteArray(), 91);
                } catch (Throwable t) {
                    // A failed send is wrapped and dropped, so the exception never leaves run() on
                    // the net thread.
                    ResultKt.createFailure(t);
                }
                return;
            }
            case 3: {
                Activity activity = (Activity) target;
                Throwable error = (Throwable) payload;
                // The activity may have closed while the update ran on the executor; in that case
                // no dialog is shown.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                String message = error.getMessage();
                // An exception with no message shows its toString() instead, which starts with the
                // class name.
                UpdateChecker.showMessageDialog(activity, "Update failed", message != null ? message : error.toString());
                return;
            }
            case 4:
                // The payload is the text itself, shown for Toast.LENGTH_SHORT on the target
                // activity.
                Toast.makeText((Activity) target, (String) payload, Toast.LENGTH_SHORT).show();
                return;
            case 5: {
                // Runs on BugReporter's executor. The result goes back to the callback on the main
                // thread: true only for a 2xx answer.
                byte[] report = (byte[]) target;
                boolean sent;
                try {
                    // The connect phase may wait 10 s and each read 15 s, so a stalled server
                    // holds this executor thread for at most about those spans per step.
                    HttpURLConnection conn = (HttpURLConnection) new URL(UpdateChecker.REPORT_URL).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Fixed-length mode sends Content-Length as report.length and streams the body
                    // instead of buffering it. The single write below must supply exactly that
                    // many bytes.
                    conn.setFixedLengthStreamingMode(report.length);
                    try {
                        OutputStream out = conn.getOutputStream();
                        out.write(report);
                        out.close();
                        int code = conn.getResponseCode();
                        // Only the status code decides the result: 201 gives true, while 302 or
                        // 500 gives false.
                        sent = code >= 200 && code <= 299;
                    } finally {
                        // disconnect runs even when the write or getResponseCode throws; the outer
                        // catch then records the report as not sent.
                        conn.disconnect();
                    }
                } catch (Throwable t) {
                    // Every error, such as a bad URL, a refused connection or a timeout, becomes
                    // false rather than escaping the executor.
                    sent = false;
                }
                // BackgroundTask kind 1 carries the caller's callback (payload) and the outcome to
                // the main thread.
                BugReporter.mainHandler.post(new BackgroundTask(1, payload, sent));
                return;
            }
            case 6:
                // On the UI thread: the Macs found on the local network (MacDiscovery).
                ((MainActivity) target).nearbyMacs.setValue((java.util.List) payload);
                return;
            case 7: {
                // Runs on MainActivity's executor. The Mac answers with the pairing result.
                MainActivity activity = (MainActivity) target;
                try {
                    // client stays null until a connection exists; then no code is sent and no
                    // error is raised.
                    TransportSession client = activity.client;
                    if (client != null) {
                        client.sendPairingCode((String) payload);
                    }
                } catch (Throwable t) {
                    // A send error is wrapped and dropped, so the executor thread carries on.
                    ResultKt.createFailure(t);
                }
                return;
            }
            case 9:
                // The counter is handed on as is; tickCloseCountdown does all the work of the
                // tick.
                StreamActivity.tickCloseCountdown((StreamActivity) target, (Ref.IntRef) payload);
                return;
            case 10: {
                StreamActivity activity = (StreamActivity) target;
                MirrorNodes nodes = (MirrorNodes) payload;
                // Contents for a panel that is no longer the pending one are dropped.
                if (activity.pendingDialogId == nodes.panelId) {
                    FilePickerDialog dialog = activity.pendingDialog;
                    if (dialog != null) {
                        // bind receives the whole node list of the panel that is still pending.
                        dialog.bind(nodes);
                    }
                }
                return;
            }
            case 11:
                ((StreamActivity) target).setCursorImage((CursorImage) payload);
                return;
            case 12: {
                // The Mac's limit for the window size, in points. The next resize request keeps
                // the stage aspect within it; one is made now in case the last one was too large.
                StreamActivity activity = (StreamActivity) target;
                // Like the activity's own tasks, nothing is done once it is destroyed: its
                // executor is shut down then.
                if (activity.destroyed) return;
                DisplayNotice notice = (DisplayNotice) payload;
                // Both limits are stored before the resize request, so that request is measured
                // against the new values.
                activity.setMaxWidth(notice.maxWidth);
                activity.setMaxHeight(notice.maxHeight);
                activity.setResizeAcknowledged(true);
                activity.requestStreamResize(false);
                return;
            }
            case 13: {
                StreamActivity activity = (StreamActivity) target;
                AlertInfo alert = (AlertInfo) payload;
                long id = alert.id;
                // Any dialog already shown under this id is closed first, so a repeated alert with
                // the same id replaces its dialog instead of stacking a second one.
                activity.dismissWindowDialog(id);
                // The alert's message text is the title and its informative text the body, as on
                // the Mac.
                String title = alert.message;
                // Not cancelable, so it closes only through one of its buttons or from the Mac.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title.length() == 0 ? "Mac" : title)
                        .setMessage(alert.info)
                        .setCancelable(false);
                // The buttons come in the order the alert lists them, and a label's index decides
                // which dialog button it gets.
                ArrayList buttons = alert.buttons;
                int size = buttons.size();
                // The first three choices map to the positive, negative and neutral buttons.
                for (int index = 0; index < size; index++) {
                    String label = (String) buttons.get(index);
                    // Each listener keeps the alert and the index of its own label, so a click
                    // reports which choice was made.
                    ShareDialogClick listener = new ShareDialogClick(activity, alert, index, 1);
                    if (index == 0) {
                        builder.setPositiveButton(label, listener);
                    } else if (index == 1) {
                        builder.setNegativeButton(label, listener);
                    } else {
                        builder.setNeutralButton(label, listener);
                    }
                }
                // The shown dialog is kept in dialogs under the alert id, the same key that was
                // passed to dismissWindowDialog above.
                activity.dialogs.put(id, builder.show());
                return;
            }
            case 14: {
                StreamActivity activity = (StreamActivity) target;
                MenuLevel level = (MenuLevel) payload;
                PickerPopup popup = activity.menuPopup;
                // Only the level the open menu is waiting for is shown; the user may have moved on.
                if (popup != null && popup.window.isShowing() && level.path.equals(popup.items)) {
                    // The level's items become the popup's list, and loading is cleared before
                    // bind redraws the popup.
                    popup.selected = level.items;
                    popup.loading = false;
                    popup.bind();
                }
                return;
            }
            case 15: {
                StreamActivity activity = (StreamActivity) target;
                MirrorPanel panel = (MirrorPanel) payload;
                // One panel is kept at a time, so an open one is dismissed first. The pending id
                // is set before the dialog is built; its dismiss (ActionTask 15) clears it only
                // while it still matches this panel.
                FilePickerDialog open = activity.pendingDialog;
                if (open != null) {
                    // The old dialog's dismiss callback finds a different pending id after the
                    // reassignment below, so it leaves the new panel's state alone.
                    open.dialog.dismiss();
                }
                activity.pendingDialogId = panel.panelId;
                // Both callbacks keep this panel, so they still refer to it after a later panel
                // takes over pendingDialog.
                FilePickerDialog dialog = new FilePickerDialog(activity, panel, new ConnectionCallback(activity, panel, 1), new ActionTask(activity, 15, panel));
                activity.pendingDialog = dialog;
                // The loading view is shown until the panel's contents arrive (kind 10).
                dialog.locationsContainer.addView(dialog.loadingView);
                dialog.dialog.show();
                return;
            }
            case 16: {
                StreamActivity activity = (StreamActivity) target;
                FocusInput input = (FocusInput) payload;
                activity.focusRegion = input;
                // A missing autoKeyboard setting counts as true.
                boolean auto = activity.getSharedPreferences("beam", Context.MODE_PRIVATE).getBoolean("autoKeyboard", true);
                if (input.editable) {
                    // lastFocusRect holds the field the user hid the keyboard on; that field does
                    // not bring it back.
                    if (auto && !activity.keyboardShown && !StreamActivity.formatRect(input).equals(activity.lastFocusRect)) {
                        // An example: tapping into a new text field while the keyboard is down and
                        // auto is on brings the keyboard up.
                        activity.showKeyboard();
                    } else if (activity.keyboardShown) {
                        // Reached when the keyboard is already up, whether or not auto is on, and
                        // also when it is down but auto is off or the field is the one it was
                        // hidden on. Only the first case scrolls the field into view.
                        activity.scrollFocusIntoView();
                    }
                } else if (auto && activity.keyboardShown && !activity.getTerminalApps().contains(activity.shortTitle())) {
                    // Terminals take typing without a text field, so the keyboard stays there.
                    activity.hideKeyboard();
                }
                return;
            }
            case 17: {
                StreamActivity activity = (StreamActivity) target;
                MirrorImage image = (MirrorImage) payload;
                // A picture for a panel that is no longer pending is dropped, as in kind 10.
                if (activity.pendingDialogId == image.id) {
                    FilePickerDialog dialog = activity.pendingDialog;
                    if (dialog != null) {
                        dialog.showImage(image);
                    }
                }
                return;
            }
            case 18: {
                StreamActivity activity = (StreamActivity) target;
                // Shown in the settings sheet's Agent line.
                activity.statusText = ((AgentUpdateStatus) payload).message;
                return;
            }
            case 19: {
                StreamActivity activity = (StreamActivity) target;
                SystemAlertInfo alert = (SystemAlertInfo) payload;
                long id = alert.id;
                // As with kind 13, an earlier dialog with this id is closed before the new one is
                // shown and stored.
                activity.dismissWindowDialog(id);
                // The body always gets the note that it must be handled on the Mac. The only
                // button is OK, and its null listener means a tap just closes the dialog.
                String title = alert.title;
                // An empty title falls back to the app name.
                activity.dialogs.put(id, new AlertDialog.Builder(activity)
                        .setTitle("\ud83d\udd12  " + (title.length() == 0 ? alert.app : title))
                        .setMessage(alert.body.concat("\n\nThis has to be handled on the Mac."))
                        .setPositiveButton("OK", null).show());
                return;
            }
            default: {
                // Kind 20: the picture of a Mac menu or popup layer, drawn over the video where the
                // layer sits until the menu is shown natively (ShowMenuTask) or closed.
                StreamActivity activity = (StreamActivity) target;
                LayerImage image = (LayerImage) payload;
                // Layers already shown as a native menu get no picture.
                if (activity.menuShownIds.contains(image.id)) return;
                Bitmap bitmap = BitmapFactory.decodeByteArray(image.png, 0, image.png.length);
                // Bytes that do not decode give a null bitmap, and then nothing is added or
                // changed.
                if (bitmap == null) return;
                app.beam.StreamConfig config = activity.streamInfo;
                // Without a stream config the points-to-pixels scale is unknown, so the picture is
                // not placed.
                if (config == null) return;
                // Each layer id has one ImageView that is reused, so a newer picture of the same
                // layer replaces the old one in place.
                ImageView view = activity.thumbnailViews.get(image.id);
                if (view == null) {
                    view = new ImageView(activity);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    activity.thumbnailViews.put(image.id, view);
                    // Below the cursor, which stays the top child of the canvas.
                    activity.canvas.addView(view, activity.canvas.indexOfChild(activity.cursorView), new FrameLayout.LayoutParams(1, 1));
                }
                // The view was added at 1×1; its real size and position are set below from the
                // layer geometry.
                view.setImageBitmap(bitmap);
                // Layer geometry is in points: points to remote pixels, then the fit scale and
                // letterbox offset, as for the video surface.
                float scale = Math.max(config.scale, 1) * activity.fitScale;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.width = Math.round(image.width * scale);
                params.height = Math.round(image.height * scale);
                // With TOP|START gravity, the margins measure from the canvas's top-left corner.
                params.gravity = Gravity.TOP | Gravity.START;
                params.leftMargin = Math.round(image.x * scale + activity.getFitOffsetX());
                params.topMargin = Math.round(image.y * scale + activity.getFitOffsetY());
                view.setLayoutParams(params);
                return;
            }
        }
    }
}
