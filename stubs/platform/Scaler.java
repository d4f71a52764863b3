// Stand-in for the part of compose-ui's AndroidComposeView that R8 merged into DeferredAction (resendMotionEventRunnable); the real members are private.
package platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * lastMotionEvent is AndroidComposeView.previousMotionEvent, lastEventTime its relayoutTime and
 * dispatchSynthetic its sendSimulatedEvent. The app creates no Scaler; the real view runs its own
 * runnable.
 */
public abstract class Scaler extends ViewGroup {
    public MotionEvent lastMotionEvent;
    public long lastEventTime;

    public Scaler(Context context) {
        super(context);
    }

    public abstract void dispatchSynthetic(MotionEvent event, int action, long eventTime, boolean forceHover);
}
