/*
 * Groups the dialog, progress bar and label of one download so they travel together to the
 * download job and to DownloadProgressUpdater. It gives value-style equality, hashing and a string
 * form over all three widgets.
 */
package app.stream2;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

// Responsible for: Bundles the UI widgets (dialog, progress bar, label) the download screen needs to update.
public final class DownloadProgress {
    public final AlertDialog dialog;
    public final ProgressBar bar;
    public final TextView label;

    public DownloadProgress(AlertDialog dialog, ProgressBar bar, TextView label) {
        this.dialog = dialog;
        this.bar = bar;
        this.label = label;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress m = (DownloadProgress) object;
        AlertDialog alertDialog = m.dialog;

        // Intrinsics.areEqual handles nulls and otherwise delegates to each widget's own equals,
        // so two instances holding the same three views compare equal.
        if (!Intrinsics.areEqual(this.dialog, alertDialog)) {
            return false;
        }
        if (!Intrinsics.areEqual(bar, m.bar)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, m.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (dialog * 31 + bar) * 31 + label; with hashes 1, 2 and 3 this gives (31 + 2) *
        // 31 + 3 = 1026. All three fields must be non-null, since hashCode is called on each
        // directly.
        int result = this.dialog.hashCode();
        int result2 = bar.hashCode();
        int result3 = label.hashCode();
        return result3 = result3 + ((result2 + result * 31) * 31);
    }

    @Override
    public final String toString() {
        return "DownloadProgress(dialog=" + dialog + ", bar=" + bar + ", label=" + label + ")";
    }
}
