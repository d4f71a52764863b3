/*
 * Handles pinch gestures on the stream activity: outside ZOOM mode it ignores them, and otherwise
 * it rescales the canvas. The point under the fingers stays fixed, and the pan is held within
 * bounds before the canvas transform is applied.
 */
package app.stream2;

import android.view.ScaleGestureDetector;

import com.alvelix.client.StreamActivity;

// Pinch zoom, active only in ZOOM mode: scales about the focus point, clamps zoom to 1..6
// and keeps the pan inside the content.
public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  public final StreamActivity activity;

  public ZoomGestureListener(StreamActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onScale(ScaleGestureDetector d) {
    if (activity.cursorMode != ScrollZoomState.ZOOM) {
      // Returning false leaves the gesture unconsumed, so the detector keeps accumulating the
      // scale instead of resetting it.
      return false;
    }
    float old = activity.zoom;
    activity.zoom = kotlin.ranges.RangesKt.coerceIn(activity.zoom * d.getScaleFactor(), 1.0f, 6.0f);
    // The applied ratio uses the clamped zoom, so at a limit it is less than the raw factor: zoom
    // 2 times factor 4 gives 8, clamped to 6, so r is 3.
    float r = activity.zoom / old;
    activity.translationX =
        d.getFocusX() - (d.getFocusX() - activity.translationX) * r;
    activity.translationY =
        d.getFocusY() - (d.getFocusY() - activity.translationY) * r;
    // Clamping after the focus step keeps the content edge from leaving the view; 0 is the upper
    // bound and minPanX the lower.
    activity.translationX = kotlin.ranges.RangesKt.coerceIn(activity.translationX, activity.minPanX(), 0.0f);
    activity.translationY = kotlin.ranges.RangesKt.coerceIn(activity.translationY, activity.minPanY(), 0.0f);
    activity.applyCanvasTransform();
    return true;
  }
}
