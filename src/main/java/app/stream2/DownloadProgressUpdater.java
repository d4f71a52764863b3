/*
 * A Runnable posted to the UI thread for each progress report. It sets the bar to the percentage
 * downloaded and the label to whole megabytes done and total, using the Update's size.
 */
package app.stream2;

import android.app.Activity;
import android.widget.ProgressBar;

import com.alvelix.client.R;

// Responsible for: Updates the download progress bar and its label.
public final class DownloadProgressUpdater implements Runnable {
    public final DownloadProgress progress; 
    public final long downloaded;
    public final Update update;
    public final Activity activity;
    
    public DownloadProgressUpdater(DownloadProgress dp, long curr, Update u, Activity a) {
        this.progress = dp;
        this.downloaded = curr;
        this.update = u;
        this.activity = a;
    }

    @Override
    public final void run() {
        ProgressBar bar = progress.bar;
        Update u = update;
        // Multiplying before dividing keeps long precision: 5,242,880 of 10,485,760 bytes gives
        // 524,288,000 / 10,485,760 = 50.
        bar.setProgress((int) (100 * downloaded / u.size));
        long bytesPerMegabyte = 1048576L;
        Object[] args = new Object[2];
        // Megabyte counts truncate toward zero, so 1,572,864 bytes shows as 1.
        args[0] = Long.valueOf(downloaded / bytesPerMegabyte);
        args[1] = Long.valueOf(u.size / bytesPerMegabyte);
        progress.label.setText(activity.getString(R.string.downloaded, args)); 
    }
}
