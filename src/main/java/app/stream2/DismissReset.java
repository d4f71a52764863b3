/*
 * Dialog dismiss listener that clears BugReporter's reportDialogOpen flag.
 */
package app.stream2;

import android.content.DialogInterface;

public final class DismissReset implements DialogInterface.OnDismissListener {
    public DismissReset() { }

    @Override public final void onDismiss(DialogInterface dialog) {
        BugReporter.reportDialogOpen = false;
    }
}
