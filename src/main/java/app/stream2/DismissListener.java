/*
 * Forwards the dismissal of a FilePickerDialog's dialog to that picker's no-argument callback,
 * ignoring its result.
 */
package app.stream2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final FilePickerDialog picker;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.picker.callback.invoke();
    }

    public DismissListener(FilePickerDialog filePickerDialog) {
        this.picker = filePickerDialog;
    }
}
