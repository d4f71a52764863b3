/*
 * Runs follow-up work for an activity, picked by the getAuthState code, with type carrying the
 * payload and target a flag. Code 0 reports an update-check result, casting type to Update. Any
 * other code treats the activity as a StreamActivity, cancels its pending retry, hides the
 * overlay, applies a StreamConfig and may schedule a delayed layout pass.
 */
package app.stream2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import app.beam.StreamConfig;

import com.alvelix.client.StreamActivity;

public final class StreamUiTask implements Runnable {
    public final Activity activity;
    public final int getAuthState;
    public final boolean target;
    public final Object type;

public StreamUiTask(Activity activity, Object obj, boolean z, int i) {
        this.getAuthState = i;
        this.activity = activity;
        this.type = obj;
        this.target = z;
    }

    @Override
public final void run() {
        switch (this.getAuthState) {
            case 0:
                Activity activity = this.activity;
                // A finishing or destroyed activity gets no dialog.
                if (!activity.isFinishing()) {
                    if (!activity.isDestroyed()) {
                        Update update = (Update)this.type;
                        // With no update, the up-to-date dialog appears only when target is set; a
                        // non-null update always gets the install offer.
                        if (update == null && this.target) {
                            UpdateChecker.showMessageDialog(activity, "Beam is up to date", "You have the latest tester build (0.3).");
                        } else if (update != null) {
                            new AlertDialog.Builder(activity).setTitle("Beam " + update.version + " is available").setMessage("Download and install the latest tester build?").setNegativeButton("Later", null).setPositiveButton("Update", new UpdateClickListener(activity, update)).show();
                        }
                    }
                }
                break;
            default:
                StreamActivity streamActivity = (StreamActivity)this.activity;
                ActivityTask activityTask = streamActivity.pendingRetry;
                Handler handler = streamActivity.handler;
                if (activityTask != null) {
                    // The pending retry is removed from the handler and cleared before the layout
                    // is applied, so it cannot run afterwards.
                    handler.removeCallbacks(activityTask);
                }
                streamActivity.pendingRetry = null;
                View overlay = streamActivity.overlay;
                if (overlay == null) {
                    B1.i_2.h("overlay");
                    throw null;
                } else {
                    // Visibility 8 is View.GONE, so the overlay is hidden before the layout
                    // changes.
                    overlay.setVisibility(8);
                    streamActivity.applyStreamLayout((StreamConfig)this.type);
                    if (this.target && streamActivity.displayId < 0) {
                        activityTask = streamActivity.layoutTask;
                        // Removing first keeps a single delayed post of layoutTask queued; it runs
                        // 250 ms later, and only when target is set and displayId is negative.
                        handler.removeCallbacks(activityTask);
                        handler.postDelayed(activityTask, 250);
                    }
                }
        }
    }
}
