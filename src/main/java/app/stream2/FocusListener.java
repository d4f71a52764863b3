/*
 * When the attached view loses focus, submits the rename field's current text for this listener's
 * node as onSelect action 1, the code the click handler also uses to commit a rename; gaining
 * focus does nothing.
 */
package app.stream2;

import android.view.View;

import app.beam.MirrorNode;

public final class FocusListener implements View.OnFocusChangeListener {
    public final MirrorNode node;
    public final FilePickerDialog picker;

    public FocusListener(MirrorNode mirrorNode, FilePickerDialog filePickerDialog) {
        this.node = mirrorNode;
        this.picker = filePickerDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            FilePickerDialog filePickerDialog = this.picker;
            filePickerDialog.onSelect.invoke(this.node.nodeId, 1, filePickerDialog.renameInput.getText().toString());
        }
    }
}
