/*
 * Runs one update download and its cleanup as two Runnables on two threads. Kind 2 runs on the
 * worker and posts a new InitJob of another kind to the UI thread to close the progress dialog. On
 * success that close is posted before the installer starts. On an exception, the close is posted
 * first and a DispatchRunnable error dialog second. UpdateChecker.downloading is reset in every
 * case, so a failed attempt can be started again.
 */
package app.jobs;

import android.app.Activity;

import java.io.File;

import app.beam.tasks.DispatchRunnable;
import app.stream2.DownloadProgress;
import app.stream2.LazyListContent;
import app.stream2.Update;
import app.stream2.UpdateChecker;

/**
 * Update download job. Kind 2 runs on UpdateChecker's executor: downloads and verifies the update
 * with progress shown in the dialog, then hands the file to the installer. Any other kind runs on
 * the UI thread and closes the progress dialog.
 */
public final class InitJob implements Runnable {
    public final Activity activity;
    public final Update update;
    public final DownloadProgress progress;
    public final int kind;

    public InitJob(Activity activity, Update update, DownloadProgress progress, int kind) {
        this.activity = activity;
        this.update = update;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        switch (this.kind) {
            case 2:
                try {
                    // LazyListContent kind 0 is the progress callback that the download reports to
                    // while it runs.
                    File file = UpdateChecker.downloadUpdate(activity, update, new LazyListContent(activity, progress, update, 0));
                    // The dialog close is queued before installUpdate, so the progress dialog is
                    // not left on screen while the installer starts.
                    activity.runOnUiThread(new InitJob(activity, update, progress, 3));
                    UpdateChecker.installUpdate(activity, file);
                } catch (Exception e) {
                    activity.runOnUiThread(new InitJob(activity, update, progress, 3));
                    // Queued after the close, so the progress dialog goes away before the error
                    // dialog appears.
                    activity.runOnUiThread(new DispatchRunnable(activity, 3, e));
                } finally {
                    // Cleared on failure too, so the update can be tried again.
                    UpdateChecker.downloading.set(false);
                }
                break;
            default:
                // The activity may have ended during the download; the dismiss is skipped in that
                // case.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    progress.dialog.dismiss();
                }
                break;
        }
    }
}
