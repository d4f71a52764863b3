/*
 * SensorEventListener that reads the three axis values of each event. On a hard enough shake it
 * stamps ActivitySensorTracker.timestamp and starts a PixelCopy of the tracked activity's window
 * into a half-size bitmap. The PixelCopyListener gets a PrefsWriter of kind 0, so the finished
 * bitmap goes on to BugReporter.showReportDialog. Without a usable window size, the PrefsWriter is
 * called with null at once.
 */
package app.stream2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.PixelCopy;
import android.view.View;

import java.util.concurrent.ExecutorService;

// Shake detector: an acceleration of at least 2.7 g, at most once per 1.5 s,
// captures the current activity's window at half size for the bug reporter.
public final class ShakeListener implements SensorEventListener {
    public final ActivitySensorTracker tracker;

    public ShakeListener(ActivitySensorTracker activitySensorTracker) {
        this.tracker = activitySensorTracker;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent e) {
        B1.i_2.e(e, "e");
        float f = e.values[0];
        float f2 = e.values[1];
        float f3 = e.values[2];
        // The magnitude is divided by standard gravity, so the test is in g. For example, axes 20,
        // 15 and 10 give about 26.9 m/s², which is 2.75 g and passes. Because the test is written
        // as not-less-than, a NaN value also passes.
        if (!((float) Math.sqrt(f3 * f3 + (f2 * f2 + f * f)) / 9.80665f < 2.7f)) {
            long now = System.currentTimeMillis();
            ActivitySensorTracker activitySensorTracker = this.tracker;
            // The timestamp is updated before the capture starts, so shakes within 1500 ms after
            // it are ignored, even when there is no activity to capture.
            if (now - activitySensorTracker.timestamp >= 1500) {
                activitySensorTracker.timestamp = now;
                Activity activity = activitySensorTracker.currentActivity;
                if (activity != null) {
                    ExecutorService executorService = BugReporter.executor;
                    PrefsWriter prefsWriter = new PrefsWriter(activity, 0);
                    View decorView = activity.getWindow().getDecorView();
                    B1.i_2.d(decorView, "getDecorView(...)");
                    int width = decorView.getWidth();
                    int height = decorView.getHeight();
                    // A zero width or height means there is nothing to copy, so the report gets
                    // null instead of a bitmap.
                    if (width != 0 && height != 0) {
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(decorView.getWidth() / 2, decorView.getHeight() / 2, Bitmap.Config.ARGB_8888);
                        B1.i_2.d(bitmapCreateBitmap, "createBitmap(...)");
                        // PixelCopy scales the window into the smaller bitmap, so a 1080x2400
                        // window becomes 540x1200. The result is delivered on
                        // BugReporter.mainHandler.
                        PixelCopy.request(activity.getWindow(), bitmapCreateBitmap, new PixelCopyListener(prefsWriter, bitmapCreateBitmap, 0), BugReporter.mainHandler);
                        return;
                    }
                    prefsWriter.invoke(null);
                    return;
                }
                return;
            }
            return;
        }
    }
}
