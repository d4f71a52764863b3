/*
 * Keeps one ShakeListener receiving readings from the given sensor while an activity is in the
 * foreground. Each resume records the activity as currentActivity and registers the listener. Each
 * pause clears that record and unregisters the listener. The listener is built with a reference to
 * this tracker, so it shares this object's fields. Only the pause and resume callbacks do any
 * work; the other callbacks only check their arguments.
 */
package app.stream2;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class ActivitySensorTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The activity most recently resumed, or null after it pauses. It is written from the
     * lifecycle callbacks and read by no other method shown here.
     */
    public Activity currentActivity;
    public final Sensor sensor;
    public final SensorManager sensorManager;
    public long timestamp;
    public final ShakeListener listener;

    public ActivitySensorTracker(SensorManager sensorManager, Sensor sensor) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        // The listener is created once here, so register and unregister always receive the same
        // instance.
        this.listener = new ShakeListener(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The record is cleared only when the pausing activity is the recorded one, so a different
        // activity recorded by a later resume is kept.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
        // The listener is unregistered on every pause, whichever activity is pausing.
        this.sensorManager.unregisterListener(this.listener);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
        Sensor sensor = this.sensor;
        // Rate 2 is SensorManager.SENSOR_DELAY_UI.
        this.sensorManager.registerListener(this.listener, sensor, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
