/*
 * Holds an immutable pair of limits carried from the protocol reader to the stream screen, where
 * DispatchRunnable kind 12 stores both values and asks for a new resize.
 */
package app.protocol;

/**
 * The largest window size the Mac allows, in points.
 */
public final class DisplayNotice {
    public final int maxWidth;
    public final int maxHeight;

    public DisplayNotice(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public final String toString() {
        return "DisplayNotice(maxWidth=" + maxWidth + ", maxHeight=" + maxHeight + ")";
    }
}
