/*
 * Starts downloading an Update when its dialog button is clicked. It first requires permission to
 * install packages and, if that is missing, opens the settings screen for this package. It then
 * claims the shared UpdateChecker.downloading flag and refuses to start while the flag is already
 * set. Finally it shows a horizontal progress dialog and hands it, wrapped in DownloadProgress, to
 * an InitJob queued on UpdateChecker.executor.
 */
package app.stream2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.beam.tasks.DispatchRunnable;
import app.jobs.InitJob;
import com.alvelix.client.R;

// Responsible for: Handles the "Update" button click — kicks off the download and builds the progress dialog.
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final Update update;
    public final Activity activity;

    public UpdateClickListener(Activity activity, Update update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Can't install until user grants our app permission to install
        if (!activity.getPackageManager().canRequestPackageInstalls()) {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            activity.startActivity(
                    new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri));
            // The hint text is posted through runOnUiThread as a DispatchRunnable with mode 4. The
            // method returns before touching the downloading flag, so a later click can still
            // start a download.
            activity.runOnUiThread(new DispatchRunnable(activity, 4, "Allow Beam to install updates, then check again"));
            return;
        }
        // compareAndSet sets the flag only when it was false, so of two quick clicks only one
        // passes and the other gets the already-downloading text.
        if (!UpdateChecker.downloading.compareAndSet(false, true)) {
            activity.runOnUiThread(new DispatchRunnable(activity, 4, "An update is already downloading"));
            return;
        }
        Update u = update;
        String versionName = u.version;
        // Converts 24 dp to pixels: at density 2.0 pad is 48, giving 48 px side padding and 24 px
        // top padding.
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);

        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setIndeterminate(false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the bar spans the box.
        bar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        TextView label = new TextView(activity);
        label.setText(activity.getString(R.string.downloading));

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(1);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(bar);
        box.addView(label);
        
        AlertDialog dlg = new AlertDialog.Builder(activity)
        .setTitle("Downloading Beam ".concat(versionName))
        .setView(box)
        .setNegativeButton("Hide", null)
        .create();
        // The dialog is shown before the job is queued, so the widgets are on screen when progress
        // reports arrive. "Hide" has a null listener and only dismisses the dialog.
        dlg.show();


        UpdateChecker.executor.execute(
            new InitJob(activity, update,
            new DownloadProgress(dlg, bar, label), 2));
    }
}
