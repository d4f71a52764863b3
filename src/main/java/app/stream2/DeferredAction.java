/*
 * Runnable that performs one of two deferred jobs chosen by kind. For a StreamActivity it captures
 * a thumbnail and reschedules itself. For a Scaler it re-dispatches the last stored motion event
 * as a synthetic one through dispatchSynthetic, using the Scaler's lastEventTime.
 */
package app.stream2;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alvelix.client.StreamActivity;

import platform.Scaler;

public final class DeferredAction implements Runnable {
    public final KeyEvent.Callback target;
    public final int kind;

    public DeferredAction(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                int marker = StreamActivity.INIT_MARKER;
                StreamActivity streamActivity = (StreamActivity) target;
                streamActivity.captureThumbnail();
                // Reposting this same Runnable makes the capture repeat every 3 seconds until it
                // is removed from the handler.
                streamActivity.handler.postDelayed(this, 3000L);
                return;
            default:
                // Replays the last motion event (hover move after hover enter/move, else move),
                // unless the pointer was lifted or a mouse left the view.
                Scaler scaler = (Scaler) target;
                // Drops any other queued run of this Runnable, so a replay posted more than once
                // fires only once.
                scaler.removeCallbacks(this);
                MotionEvent motionEvent = scaler.lastMotionEvent;
                if (motionEvent != null) {
                    boolean isMouse = (motionEvent.getToolType(0) == 3);
                    int actionMasked = motionEvent.getActionMasked();
                    // The numbers are MotionEvent constants: tool type 3 is a mouse, 1 is
                    // ACTION_UP, 10 HOVER_EXIT, 7 HOVER_MOVE, 9 HOVER_ENTER and 2 ACTION_MOVE. For
                    // example, a mouse whose last action was 0 is replayed as 2, and so is a touch
                    // pointer's 10.
                    int action = 7;
                    if (isMouse) {
                        if (actionMasked != 10 && actionMasked != 1) {
                            if (actionMasked != 7 && actionMasked != 9) {
                                action = 2;
                            }
                            Scaler mouseTarget = (Scaler) target;
                            mouseTarget.dispatchSynthetic(motionEvent, action, mouseTarget.lastEventTime, false);
                            return;
                        }
                        return;
                    } else if (actionMasked != 1) {
                        if (actionMasked != 7 && actionMasked != 9) {
                            action = 2;
                        }
                        Scaler touchTarget = (Scaler) target;
                        touchTarget.dispatchSynthetic(motionEvent, action, touchTarget.lastEventTime, false);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
