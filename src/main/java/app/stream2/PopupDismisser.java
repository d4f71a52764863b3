/*
 * Two no-argument actions on MainActivity's file picker state for one MirrorPanel. Mode 0 clears
 * the activity's picker dialog and pending id, but only while the pending id still belongs to this
 * panel. Any other mode dismisses any open picker, records this panel as pending and shows a new
 * FilePickerDialog for it. That dialog is given a mode-0 ConnectionCallback and a mode-0
 * PopupDismisser for the same panel.
 */
package app.stream2;

import app.beam.MirrorPanel;
import com.alvelix.client.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Responsible for: Clears the pending file picker of a panel, or replaces the open one with a new picker for it.
public final class PopupDismisser implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final MirrorPanel request;

    public PopupDismisser(MainActivity activity, MirrorPanel request, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;

                // When another panel's picker has become pending in the meantime, the ids differ
                // and that panel's state is left untouched.
                if (activity.pendingRequestId == request.panelId) {
                    activity.dialogState = null;
                    activity.pendingRequestId = -1;
                }
                return Unit.INSTANCE;
            }
            default: {
                MainActivity activity2 = this.activity;

                FilePickerDialog openDialog = activity2.dialogState;
                if (openDialog != null) {
                    openDialog.dialog.dismiss();
                }
                MirrorPanel r = request;
                // pendingRequestId is set before the dialog is built, so a mode-0 dismisser for
                // this panel matches from the moment the picker exists.
                activity2.pendingRequestId = r.panelId;

                FilePickerDialog dialog = new FilePickerDialog(activity2, r, new ConnectionCallback(activity2, r, 0), new PopupDismisser(activity2, r, 0));

                activity2.dialogState = dialog;
                
                // The loading view is added before show, so the picker opens showing it.
                dialog.locationsContainer.addView(dialog.loadingView);
                dialog.dialog.show();
                return Unit.INSTANCE;
            }
        }
    }
}
