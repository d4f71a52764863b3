/*
 * Reacts to layout passes of a view attached to StreamActivity. When stream info exists and the
 * view's bounds changed size, the stream layout is applied again. The listener then compares the
 * stage's width and height with the pair stored in frameCounter and unusedCounter and stores the
 * new pair. When the pair changed, the activity is not yet laidOut and displayId is negative,
 * layoutTask is restarted on the handler.
 */
package app.stream2;

import android.os.Handler;
import android.view.View;

import app.beam.StreamConfig;
import com.alvelix.client.StreamActivity;

public final class StageLayoutListener implements View.OnLayoutChangeListener {
    public final StreamActivity activity;

    public StageLayoutListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oL, int oT, int oR, int oB) {
        StreamActivity activity = this.activity;
        StreamConfig streamInfo = activity.streamInfo;
        if (streamInfo != null && (r - l != oR - oL || b - t != oB - oT)) {
            // Only a new stage size counts: the surface's new layout params relay the stage, so
            // reapplying on every pass would lay it out again on every frame.
            activity.applyStreamLayout(streamInfo);
        }
        View stage = activity.stage;
        if (stage == null) {
            B1.i_2.h("stage");
            throw null;
        }
        // Returns early when the stage's size matches the pair recorded last time, so only a new
        // width or height reaches the reschedule below.
        if (stage.getWidth() == activity.frameCounter) {
            View stage2 = activity.stage;
            if (stage2 != null) {
                if (stage2.getHeight() == activity.unusedCounter) {
                    return;
                }
            } else {
                B1.i_2.h("stage");
                throw null;
            }
        }
        View stage3 = activity.stage;
        if (stage3 == null) {
            B1.i_2.h("stage");
            throw null;
        }
        activity.frameCounter = stage3.getWidth();
        View stage4 = activity.stage;
        if (stage4 == null) {
            B1.i_2.h("stage");
            throw null;
        }
        activity.unusedCounter = stage4.getHeight();
        if (!activity.laidOut && activity.displayId < 0) {
            Handler handler = activity.handler;
            ActivityTask activityTask = activity.layoutTask;
            // Removing the pending layoutTask before posting it again means a burst of size
            // changes yields a single run, 250 ms after the last change.
            handler.removeCallbacks(activityTask);
            handler.postDelayed(activityTask, 250L);
        }
    }
}
