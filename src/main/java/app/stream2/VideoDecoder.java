package app.stream2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import kotlin.jvm.functions.Function0;

/**
 * Async MediaCodec H.264 decoder for the video stream, configured for low latency.
 * Owns the decode thread and the queues of free input buffers and pending samples.
 */
public final class VideoDecoder {

    public final Function0 callback;
    public final HandlerThread decodeThread;
    public final Handler handler;

    public MediaCodec codec;
    public volatile boolean running;
    public long presentationTimeUs;

    public final Object lock;
    public final ArrayDeque<Integer> pendingIndices;
    public final ArrayDeque<byte[]> pendingSamples;

    public VideoDecoder(Function0 callback) {
        this.callback = callback;
        HandlerThread thread = new HandlerThread("beam-decode");
        thread.start();
        this.decodeThread = thread;
        this.handler = new Handler(thread.getLooper());
        this.lock = new Object();
        this.pendingIndices = new ArrayDeque<>();
        this.pendingSamples = new ArrayDeque<>();
    }

    /**
     * Build a fresh decoder configured for [sps]/[pps] and the given target
     * [surface]. Any previous codec is stopped first.
     */
    public final void start(Surface surface, int width, int height, byte[] sps, byte[] pps) {
        try {
            // Stops the previous codec and drops its queued indices and samples before a new one
            // is configured.
            stop();

            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            java.nio.ByteBuffer sc = java.nio.ByteBuffer.wrap(sps);
            format.setByteBuffer("csd-0", sc);
            format.setByteBuffer("csd-1", java.nio.ByteBuffer.wrap(pps));
            // Priority 0 marks the codec as real-time.
            format.setInteger("priority", 0); // real-time
            format.setInteger("low-latency", 1);

            MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
            // Codec callbacks are delivered on the decode thread's handler, not the caller's
            // thread.
            codec.setCallback(new CodecCallback(this), handler);
            codec.configure(format, surface, null, 0);
            codec.start();
            this.codec = codec;
            // Set only after start() succeeds. Until then enqueueSample discards every sample.
            this.running = true;
        } catch (Throwable thrown) {
            // A failure is rethrown unchecked. running stays false because stop() cleared it.
            throw sneakyThrow(thrown);
        }
    }

    /** Release the codec and drop queued buffers. */
    public final void stop() {
        // Cleared before taking the lock, so enqueueSample starts rejecting samples while the
        // queues are emptied.
        running = false;
        synchronized (lock) {
            pendingIndices.clear();
            pendingSamples.clear();
        }
        MediaCodec codec = this.codec;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Throwable th) {
                m.y_2.v(th);
            }
            try {
                codec.release();
            } catch (Throwable th) {
                m.y_2.v(th);
            }
        }
        // The field is cleared even when stop() or release() threw.
        codec = null;
        this.codec = codec;
    }

    /** Queues one access unit for decoding; drops the backlog when it grows past 60 samples. */
    public final void enqueueSample(byte[] au) {
        if (!running) {
            return;
        }
        synchronized (lock) {
            int queued = pendingSamples.size();
            // With 61 samples already waiting, the whole backlog is discarded and reported as
            // lost. The new sample is still queued, leaving 1.
            if (queued > 60) {
                pendingSamples.clear();
                callback.invoke();
            }
            pendingSamples.add(au);
            // feedCodec touches both queues, so it runs here while the lock is held.
            feedCodec();
        }
    }

    /**
     * Pairs free input buffers with pending samples and submits them; each
     * sample advances the presentation time by one 60 fps frame.
     */
    public final void feedCodec() {
        MediaCodec codec = this.codec;
        if (codec == null) {
            return;
        }
        // Stops as soon as either queue is empty. Leftover indices or samples wait for the next
        // call.
        while (!pendingIndices.isEmpty()) {
            if (pendingSamples.isEmpty()) {
                return;
            }
            Object idxObj = pendingIndices.poll();
            B1.i_2.b(idxObj);
            int idx = ((Number) idxObj).intValue();
            Object sampleObj = pendingSamples.poll();
            B1.i_2.b(sampleObj);
            byte[] sample = (byte[]) sampleObj;
            try {
                java.nio.ByteBuffer buf = codec.getInputBuffer(idx);
                if (buf == null) {
                    // A null buffer consumes both the index and the sample. The sample is dropped.
                    continue;
                }
                ((Buffer) buf).clear();
                // Assumes the sample fits the input buffer's capacity.
                buf.put(sample);
                codec.queueInputBuffer(idx, 0, sample.length, presentationTimeUs, 0);
                // Timestamps are synthetic, one 60 fps frame apart. After 60 samples the time has
                // advanced by 999960 µs.
                presentationTimeUs += (long) 16666;
            } catch (Exception exception) {
                // Any submit failure stops the decoder from accepting more samples and reports the
                // loss. The queues are left as they are.
                running = false;
                callback.invoke();
                return;
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged. The return type lets
        // callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
