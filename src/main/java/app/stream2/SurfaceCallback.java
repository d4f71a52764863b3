/*
 * Forwards SurfaceHolder lifecycle events to a StreamActivity. Creation marks the surface ready
 * and asks the activity to decode any pending frame; destruction marks it not ready and stops the
 * decoder. Size changes do nothing beyond the null check.
 */
package app.stream2;

import android.view.SurfaceHolder;

import com.alvelix.client.StreamActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final StreamActivity activity;

    public SurfaceCallback(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The flag is set before decodePendingFrame is called, so it already reads true during
        // that call.
        this.activity.surfaceReady = true;
        this.activity.decodePendingFrame();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.activity.surfaceReady = false;
        StreamActivity streamActivity = this.activity;
        // decoder must be assigned before the surface is destroyed; otherwise the
        // uninitialized-property exception is thrown after surfaceReady is already false.
        VideoDecoder videoDecoder = streamActivity.decoder;
        if (videoDecoder != null) {
            videoDecoder.stop();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("decoder");
            throw null;
        }
    }
}
