/*
 * View click listener that dismisses the dialog it was built with.
 */
package app.stream2;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int classId;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int i) {
        this.classId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismiss on the same dialog, so classId does not change what a click
        // does.
        switch (this.classId) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
