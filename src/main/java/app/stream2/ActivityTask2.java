/*
 * Runs one of several per-window actions on a StreamActivity, picked by kind and keyed by a window
 * id. Kind 0 sends a flag frame over the activity's transport session. Kinds 1 and 3 both dismiss
 * the window dialog for the id. Kind 2 closes the pending file picker only if it belongs to the
 * id. Any other kind removes the thumbnail, menu and popup state tied to the id. All branches read
 * and write the activity's fields directly, with no locking.
 */
package app.stream2;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.beam.PacketBuffer;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTask2 implements Runnable {
    public final StreamActivity activity;
    /**
     * Selects the branch in run. Values other than 0 to 3 fall through to the cleanup branch.
     */
    public final int kind;
    public final long id;

    public ActivityTask2(StreamActivity activity, long id, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long id = this.id;
        StreamActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = StreamActivity.INIT_TRIGGER;
                try {
                    // With no session, the frame is dropped without any error.
                    TransportSession session = activity.session;
                    if (session != null) {
                        PacketBuffer packetBuffer = new PacketBuffer();
                        // The payload is the window id followed by a 0 byte, sent as frame type
                        // 95. This is the same layout SetStreamFlagTask sends when its flag is
                        // false.
                        packetBuffer.writeLong(id);
                        packetBuffer.writeByte(0);
                        session.sendFrame(packetBuffer.toByteArray(), (byte) 95);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    // Any throwable raised while building or sending is handed to m.y_2.v, and the
                    // task ends.
                    m.y_2.v(th);
                    return;
                }
            case 1:
                int i2 = StreamActivity.INIT_TRIGGER;
                activity.dismissWindowDialog(id);
                return;
            case 2:
                // Acts only when the pending dialog belongs to this id. For example, with
                // pendingDialogId 7 and id 9, nothing happens.
                if (activity.pendingDialogId == id) {
                    FilePickerDialog filePickerDialog = activity.pendingDialog;
                    if (filePickerDialog != null) {
                        filePickerDialog.dialog.dismiss();
                    }
                    activity.pendingDialog = null;
                    // A value of -1 marks that no dialog is pending.
                    activity.pendingDialogId = -1L;
                    return;
                }
                return;
            case 3:
                int i3 = StreamActivity.INIT_TRIGGER;
                activity.dismissWindowDialog(id);
                return;
            default:
                // Forgets that a menu was shown for this id. ShowMenuTask adds the id to this set.
                activity.menuShownIds.remove(id);
                ImageView imageView = (ImageView) activity.thumbnailViews.remove(Long.valueOf(id));
                if (imageView != null) {
                    ViewGroup viewGroup = activity.canvas;
                    // canvas is set later in the activity. Reaching this point with a thumbnail
                    // but no canvas throws instead of skipping the removal.
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("canvas");
                        throw null;
                    }
                    viewGroup.removeView(imageView);
                }
                PickerPopup pickerPopup = activity.windowsPopup;
                // The popup is dismissed only while it is showing. The field itself is left in
                // place.
                if (pickerPopup != null && pickerPopup.window.isShowing()) {
                    PickerPopup pickerPopup2 = activity.windowsPopup;
                    if (pickerPopup2 != null) {
                        pickerPopup2.window.dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
