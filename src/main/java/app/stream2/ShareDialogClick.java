/*
 * Dialog button listener that queues an AlertReplyTask for an alert and forgets the alert's open
 * dialog. mode 0 uses MainActivity with tag 2 and its openDialogs map. Any other mode uses
 * StreamActivity with tag 3 and its dialogs map. The button index is fixed when the listener is
 * built.
 */
package app.stream2;

import android.content.DialogInterface;

import app.alerts.AlertReplyTask;
import app.beam.AlertInfo;

import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

public final class ShareDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.activity.ComponentActivity owner;
    public final AlertInfo entry;
    public final int position;

    /**
     * position is the which given here. The which that onClick later receives is ignored.
     */
    public ShareDialogClick(androidx.activity.ComponentActivity activity, AlertInfo xfer, int which, int kind) {
        this.mode = kind;
        owner = activity; entry = xfer; position = which;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: { MainActivity activity = (MainActivity) owner;
                activity.executor.execute(new AlertReplyTask(position, 2, activity, entry));
                // Removes the alert id from the open-dialog map right after queuing the reply,
                // without waiting for it to finish.
                activity.openDialogs.remove(Long.valueOf(entry.id));
                return; }
            default: { StreamActivity activity = (StreamActivity) owner;
                activity.executor.execute(new AlertReplyTask(position, 3, activity, entry));
                activity.dialogs.remove(Long.valueOf(entry.id));
                return; }
        }
    }
}
