package app.prefetch;

/**
 * What VideoDecoder calls when decoded data was lost (backlog dropped, codec error), so a new
 * keyframe is needed. StreamActivity passes ::requestKeyframeThrottled. CodecCallback calls it as
 * invoke(), the Function0 name.
 */
public interface DecoderCallback {
    void onDataLost();

    default void invoke() {
        onDataLost();
    }
}
