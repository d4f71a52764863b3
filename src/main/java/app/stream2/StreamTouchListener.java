/*
 * Turns raw touches on StreamActivity's stage into pan, cursor, click, scroll and zoom actions,
 * and keeps all gesture state in fields of the activity. keyboardState starts UNDECIDED on each
 * down. It becomes PAN once a move passes the slop, or TWO_FINGER when a second finger lands; this
 * listener reads DRAG but never sets it. For two-finger gestures, cursorMode then chooses SCROLL
 * or ZOOM. Points pass through screenXToStream and screenYToStream before reaching sendMouse or
 * the executor tasks, and pinch scaling is left to the activity's ScaleGestureDetector.
 */
package app.stream2;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

import java.util.NoSuchElementException;

// Touch handling on the stream stage: tap, pan, drag, two-finger tap, scroll and pinch zoom.
public final class StreamTouchListener implements View.OnTouchListener {
    public final StreamActivity activity;

    public StreamTouchListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        StreamActivity activity = this.activity;
        int i = StreamActivity.ZERO;
        // In picture-in-picture mode every event is consumed and ignored, so no gesture state
        // changes.
        if (activity.isInPictureInPictureMode()) {
            return true;
        }
        B1.i_2.b(event);
        float f = activity.getResources().getDisplayMetrics().density;
        // Touch slop of 12 dp in pixels; for example, a density of 3.0 gives 36 px. The zoom test
        // below uses twice this value.
        float f_2 = 12 * f;
        // The scale detector is given every multi-finger event before the switch below, whichever
        // gesture state is in effect.
        if (event.getPointerCount() >= 2) {
            ((ScaleGestureDetector) activity.scaleDetector.getValue()).onTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        // ACTION_DOWN: any running panAnimator is cancelled so it does not keep moving the canvas
        // under the new touch. The gesture is then reset and the down point is recorded.
        if (actionMasked == 0) {
            ValueAnimator valueAnimator = activity.panAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // lastTouchX and lastTouchY follow the latest X and Y throughout the gesture.
            activity.keyboardState = app.stream2.PanGestureState.UNDECIDED;
            activity.touchDownTime = event.getEventTime();
            activity.touchDownX = event.getX();
            activity.touchDownY = event.getY();
            activity.lastTouchX = event.getX();
            activity.lastTouchY = event.getY();
            int iScreenXToStream = activity.screenXToStream(event.getX());
            int iScreenYToStream = activity.screenYToStream(event.getY());
            // When this "beam" preference is on (the default is true) and a session exists, the
            // previous transfer is cancelled. A new SessionState with a random id is then stored
            // before StatsSendTask runs on the executor with the touch point in stream
            // coordinates.
            if (activity.getSharedPreferences("beam", 0).getBoolean("dragFromMac", true)) {
                TransportSession transportSession = activity.session;
                if (transportSession != null) {
                    activity.cancelTransfer();
                    kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(1, Integer.MAX_VALUE);
                    kotlin.random.Random random = kotlin.random.Random.Default;
                    int randomId;
                    try {
                        randomId = kotlin.random.RandomKt.nextInt(random, range);
                    } catch (IllegalArgumentException e) {
                        throw new NoSuchElementException(e.getMessage());
                    }
                    // The id is widened to long for SessionState and the task; because of the
                    // range it is always positive.
                    long jNextInt = randomId;
                    activity.pendingTransfer = new SessionState(jNextInt);
                    activity.executor.execute(new StatsSendTask(activity, transportSession, jNextInt, iScreenXToStream, iScreenYToStream));
                }
            }
            View view2 = activity.stage;
            if (view2 != null) {
                // longPressTask fires after holdDelay ms (default 420) unless a move past slop, a
                // lift, a cancel or a second finger removes it first.
                view2.postDelayed(activity.longPressTask, (long) activity.getSharedPreferences("beam", 0).getInt("holdDelay", 420));
                return true;
            }
            B1.i_2.h("stage");
            throw null;
        }
        // ACTION_UP: the long-press callback and any transfer are cancelled first, so neither acts
        // after the finger lifts.
        if (actionMasked == 1) {
            View view3 = activity.stage;
            if (view3 == null) {
                B1.i_2.h("stage");
                throw null;
            }
            view3.removeCallbacks(activity.longPressTask);
            activity.cancelTransfer();
            // In UNDECIDED, a lift within 300 ms of the down counts as a tap: the cursor moves to
            // the lift point and sendMouse gets codes 0, 1, 0 there. A slower lift sends nothing.
            // Ordinal 2 sends only code 0 at the lift point, and other ordinals send nothing here.
            int iOrdinal = activity.keyboardState.ordinal();
            if (iOrdinal != 0) {
                if (iOrdinal == 2) {
                    activity.sendMouse(0, activity.screenXToStream(event.getX()), activity.screenYToStream(event.getY()));
                }
            } else if (event.getEventTime() - activity.touchDownTime < 300) {
                int iScreenXToStream2 = activity.screenXToStream(event.getX());
                int iScreenYToStream2 = activity.screenYToStream(event.getY());
                activity.setCursorPosition(iScreenXToStream2, iScreenYToStream2);
                activity.sendMouse(0, iScreenXToStream2, iScreenYToStream2);
                activity.sendMouse(1, iScreenXToStream2, iScreenYToStream2);
                activity.sendMouse(0, iScreenXToStream2, iScreenYToStream2);
            }
            // animateToBounds runs on every lift. When displayId is 0 or more, settleViewport is
            // reposted for 300 ms later, so a new lift before then pushes it back.
            activity.animateToBounds();
            if (activity.displayId >= 0) {
                Handler handler = activity.handler;
                ActivityTask activityTask = activity.settleViewport;
                handler.removeCallbacks(activityTask);
                handler.postDelayed(activityTask, 300L);
            }
            activity.keyboardState = app.stream2.PanGestureState.UNDECIDED;
            activity.cursorMode = app.stream2.ScrollZoomState.UNDECIDED;
            return true;
        }
        // ACTION_MOVE is handled by keyboardState ordinal. Ordinal 0 only watches for the slop, 1
        // pans the canvas, 2 moves the cursor and sends code 1, and 3 handles two-finger scrolling
        // or zoom.
        if (actionMasked == 2) {
            int iOrdinal2 = activity.keyboardState.ordinal();
            if (iOrdinal2 == 0) {
                // Crossing the slop on either axis commits the gesture to PAN and cancels the long
                // press and the transfer; smaller moves keep the tap and the long press alive.
                if (Math.abs(event.getX() - activity.touchDownX) > f_2 || Math.abs(event.getY() - activity.touchDownY) > f_2) {
                    View view4 = activity.stage;
                    if (view4 == null) {
                        B1.i_2.h("stage");
                        throw null;
                    }
                    view4.removeCallbacks(activity.longPressTask);
                    activity.cancelTransfer();
                    activity.keyboardState = app.stream2.PanGestureState.PAN;
                }
                activity.lastTouchX = event.getX();
                activity.lastTouchY = event.getY();
                return true;
            }
            if (iOrdinal2 == 1) {
                StreamActivity streamActivity = activity;
                // Pan with rubber banding: outside [minPanX, 0] only 40% of the overshoot is kept.
                // For example, minPanX -500 and a raw value of -600 give (-600 + 500) * 0.4 - 500
                // = -540.
                float f2 = event.getX() - activity.lastTouchX + streamActivity.translationX;
                float fMinPanX = activity.minPanX();
                if (f2 > 0.0f) {
                    f2 = ((f2 - 0.0f) * 0.4f) + 0.0f;
                } else if (f2 < fMinPanX) {
                    f2 = ((f2 - fMinPanX) * 0.4f) + fMinPanX;
                }
                streamActivity.translationX = f2;
                float translationY = streamActivity.translationY;
                // The same 40% damping applies vertically, against minPanY and 0.
                float f3 = event.getY() - activity.lastTouchY + translationY;
                float fMinPanY = activity.minPanY();
                if (f3 > 0.0f) {
                    f3 = ((f3 - 0.0f) * 0.4f) + 0.0f;
                } else if (f3 < fMinPanY) {
                    f3 = ((f3 - fMinPanY) * 0.4f) + fMinPanY;
                }
                streamActivity.translationY = f3;
                // Recording the new point means each move applies only its change since the
                // previous event.
                streamActivity.lastTouchX = event.getX();
                streamActivity.lastTouchY = event.getY();
                activity.applyCanvasTransform();
                return true;
            }
            if (iOrdinal2 == 2) {
                activity.lastTouchX = event.getX();
                activity.lastTouchY = event.getY();
                int iScreenXToStream3 = activity.screenXToStream(event.getX());
                int iScreenYToStream3 = activity.screenYToStream(event.getY());
                activity.setCursorPosition(iScreenXToStream3, iScreenYToStream3);
                activity.sendMouse(1, iScreenXToStream3, iScreenYToStream3);
                return true;
            }
            // The only state left is ordinal 3; any other ordinal throws
            // NoWhenBranchMatchedException.
            if (iOrdinal2 != 3) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // Two-finger motion works on the midpoint of pointers 0 and 1. With fewer pointers
            // nothing happens here, and the event is still consumed at the end.
            if (event.getPointerCount() >= 2) {
                float x = event.getX(0);
                float x2 = (event.getX(1) + x) / 2.0f;
                float y = event.getY(0);
                float y2 = (event.getY(1) + y) / 2.0f;
                app.stream2.ScrollZoomState cursorMode = activity.cursorMode;
                app.stream2.ScrollZoomState cursorMode2 = app.stream2.ScrollZoomState.SCROLL;
                // While UNDECIDED, ZOOM is tested first and is picked when the span changes by
                // more than twice the slop. Otherwise SCROLL is picked when the midpoint moves
                // past the slop on either axis. For example, with a 36 px slop an 80 px span
                // change selects ZOOM even if the midpoint also moved.
                if (cursorMode == app.stream2.ScrollZoomState.UNDECIDED) {
                    if (Math.abs(StreamActivity.pointerDistance(event) - activity.pinchStartSpan) > 2 * f_2) {
                        activity.cursorMode = app.stream2.ScrollZoomState.ZOOM;
                    } else if (Math.abs(x2 - activity.gestureStartX) > f_2 || Math.abs(y2 - activity.gestureStartY) > f_2) {
                        activity.cursorMode = cursorMode2;
                    }
                }
                if (activity.cursorMode == cursorMode2) {
                    // Scroll steps are the midpoint's movement in stream pixels, the screen change
                    // divided by fitScale * zoom; for example, a 30 px move at a combined scale of
                    // 1.5 gives 20. When neither axis reaches 1, nothing is sent.
                    float f4 = activity.fitScale * activity.zoom;
                    float f5 = (x2 - activity.gestureStartX) / f4;
                    float f6 = (y2 - activity.gestureStartY) / f4;
                    if (Math.abs(f5) >= 1.0f || Math.abs(f6) >= 1.0f) {
                        activity.dragging = true;
                        int iScreenXToStream4 = activity.screenXToStream(x2);
                        int iScreenYToStream4 = activity.screenYToStream(y2);
                        // Each axis is rounded and clamped to -127..127, and StreamSettingsTask
                        // receives the y step before the x step. dragging is set, so a later
                        // finger lift is not taken as a two-finger tap.
                        int iClamp = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(f6), -127, 127);
                        int iClamp2 = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(f5), -127, 127);
                        activity.executor.execute(new StreamSettingsTask(activity, iScreenXToStream4, iScreenYToStream4, iClamp, iClamp2));
                    }
                }
                // Once a mode is chosen, the midpoint is reset on every move, so the next step is
                // measured from here. While UNDECIDED it stays at the two-finger start, so the
                // thresholds measure the total movement.
                if (activity.cursorMode != app.stream2.ScrollZoomState.UNDECIDED) {
                    activity.gestureStartX = x2;
                    activity.gestureStartY = y2;
                    return true;
                }
            }
        } else if (actionMasked != 3) {
            // ACTION_POINTER_DOWN with exactly two pointers always cancels the long press and the
            // transfer. Unless the state is DRAG, it then starts a two-finger gesture by recording
            // the time, the span and the midpoint. A third finger changes nothing.
            if (actionMasked == 5) {
                if (event.getPointerCount() == 2) {
                    View view5 = activity.stage;
                    if (view5 == null) {
                        B1.i_2.h("stage");
                        throw null;
                    }
                    view5.removeCallbacks(activity.longPressTask);
                    activity.cancelTransfer();
                    if (activity.keyboardState != app.stream2.PanGestureState.DRAG) {
                        activity.keyboardState = app.stream2.PanGestureState.TWO_FINGER;
                        activity.cursorMode = app.stream2.ScrollZoomState.UNDECIDED;
                        activity.lastTouchTime = event.getEventTime();
                        activity.dragging = false;
                        activity.pinchStartSpan = StreamActivity.pointerDistance(event);
                        float x3 = event.getX(0);
                        activity.gestureStartX = (event.getX(1) + x3) / 2.0f;
                        float y3 = event.getY(0);
                        activity.gestureStartY = (event.getY(1) + y3) / 2.0f;
                        return true;
                    }
                }
            } else if (actionMasked == 6 && activity.keyboardState == app.stream2.PanGestureState.TWO_FINGER && event.getPointerCount() == 2 && activity.cursorMode == app.stream2.ScrollZoomState.UNDECIDED && event.getEventTime() - activity.lastTouchTime < 250 && !activity.dragging) {
                // ACTION_POINTER_UP counts as a two-finger tap only when the state is still
                // TWO_FINGER, no mode was picked, no scroll was sent, and less than 250 ms have
                // passed since the second finger landed. It then sends codes 0, 2, 0 at the
                // midpoint.
                float x4 = event.getX(0);
                int iScreenXToStream5 = activity.screenXToStream((event.getX(1) + x4) / 2.0f);
                float y4 = event.getY(0);
                int iScreenYToStream5 = activity.screenYToStream((event.getY(1) + y4) / 2.0f);
                activity.setCursorPosition(iScreenXToStream5, iScreenYToStream5);
                activity.sendMouse(0, iScreenXToStream5, iScreenYToStream5);
                activity.sendMouse(2, iScreenXToStream5, iScreenYToStream5);
                activity.sendMouse(0, iScreenXToStream5, iScreenYToStream5);
                return true;
            }
        } else {
            // ACTION_CANCEL: like a lift but never a tap. In DRAG it sends code 0 at lastTouchX/Y,
            // the last point recorded by a move, rather than at the event's own coordinates.
            View view6 = activity.stage;
            if (view6 == null) {
                B1.i_2.h("stage");
                throw null;
            }
            view6.removeCallbacks(activity.longPressTask);
            activity.cancelTransfer();
            if (activity.keyboardState == app.stream2.PanGestureState.DRAG) {
                activity.sendMouse(0, activity.screenXToStream(activity.lastTouchX), activity.screenYToStream(activity.lastTouchY));
            }
            activity.animateToBounds();
            activity.keyboardState = app.stream2.PanGestureState.UNDECIDED;
            activity.cursorMode = app.stream2.ScrollZoomState.UNDECIDED;
            return true;
        }
        // Other actions, and two-finger moves before a mode is chosen, are consumed without
        // effect.
        return true;
    }
}
