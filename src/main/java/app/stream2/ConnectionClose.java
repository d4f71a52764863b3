/*
 * Wraps a close request for one id as a Function0. Kinds 0 and 1 both delegate to
 * MainActivity.closeDialog(id), while any other kind tears down the file picker dialog only if
 * that id is the one currently pending.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConnectionClose implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final long id;

    public ConnectionClose(MainActivity activity, long id, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
    }

    @Override // functions.Action
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        long id = this.id;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                int zero = MainActivity.ZERO;
                mainActivity.closeDialog(id);
                return unit;
            case 1:
                int zeroAgain = MainActivity.ZERO;
                mainActivity.closeDialog(id);
                return unit;
            default:
                // A mismatched id leaves the dialog alone. After a match, pendingRequestId becomes
                // -1, so repeating the same call does nothing unless id is itself -1.
                if (mainActivity.pendingRequestId == id) {
                    FilePickerDialog filePickerDialog = mainActivity.dialogState;
                    if (filePickerDialog != null) {
                        filePickerDialog.dialog.dismiss();
                    }
                    mainActivity.dialogState = null;
                    mainActivity.pendingRequestId = -1L;
                }
                return unit;
        }
    }
}
