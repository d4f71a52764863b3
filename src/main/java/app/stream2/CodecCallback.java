package app.stream2;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Forwards MediaCodec callbacks to the owning VideoDecoder.
 */
public final class CodecCallback extends MediaCodec.Callback {
    public final VideoDecoder owner;

    public CodecCallback(VideoDecoder owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        B1.i_2.e(codec, "codec");
        B1.i_2.e(e, "e");
        // running is cleared before the callback, so the callback already sees the decoder
        // stopped.
        this.owner.running = false;
        this.owner.callback.invoke();
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        B1.i_2.e(codec, "codec");
        VideoDecoder videoDecoder = this.owner;
        // The index is queued and fed under the decoder's lock, so pendingIndices and feedCodec
        // never run concurrently with other holders of that lock.
        synchronized (videoDecoder.lock) {
            videoDecoder.pendingIndices.add(index);
            videoDecoder.feedCodec();
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        B1.i_2.e(codec, "codec");
        B1.i_2.e(info, "info");
        try {
            // render=true sends each decoded frame to the surface as soon as it is ready. A failed
            // release is passed to m.y_2.v and not thrown out of the callback.
            codec.releaseOutputBuffer(index, true);
        } catch (Throwable e) {
            m.y_2.v(e);
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        B1.i_2.e(codec, "codec");
        // Format changes are accepted and ignored.
        B1.i_2.e(format, "format");
    }
}
