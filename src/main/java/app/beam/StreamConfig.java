/*
 * Immutable snapshot of stream settings: an output width and height, three feature flags, a scale,
 * full dimensions and a crop rectangle given as x, y, width and height. Equality and hashing both
 * cover all twelve fields in declaration order, and toString prints them in that same order.
 */
package app.beam;

public final class StreamConfig {
    public final int width;
    public final int height;
    public final boolean shared;
    public final boolean clipboardSupported;
    public final boolean directCaret;
    public final int scale;
    public final int fullW;
    public final int fullH;
    public final int cropX;
    public final int cropY;
    public final int cropW;
    public final int cropH;

    /**
     * Stores the values as given with no range checks, so zero or negative sizes and a crop that
     * extends past fullW or fullH are accepted.
     */
    public StreamConfig(int width, int height, boolean shared, boolean clipboardSupported, boolean directCaret, int scale, int fullW, int fullH, int cropX, int cropY, int cropW, int cropH) {
        this.width = width;
        this.height = height;
        this.shared = shared;
        this.clipboardSupported = clipboardSupported;
        this.directCaret = directCaret;
        this.scale = scale;
        this.fullW = fullW;
        this.fullH = fullH;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropW = cropW;
        this.cropH = cropH;
    }

    /**
     * Compares field by field and returns false at the first difference, so two configs with equal
     * sizes but a different flag or crop value are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamConfig)) {
            return false;
        }
        StreamConfig other = (StreamConfig) obj;
        int width = other.width;
        if (this.width != width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (shared != other.shared) {
            return false;
        }
        if (clipboardSupported != other.clipboardSupported) {
            return false;
        }
        if (directCaret != other.directCaret) {
            return false;
        }
        if (scale != other.scale) {
            return false;
        }
        if (fullW != other.fullW) {
            return false;
        }
        if (fullH != other.fullH) {
            return false;
        }
        if (cropX != other.cropX) {
            return false;
        }
        if (cropY != other.cropY) {
            return false;
        }
        if (cropW != other.cropW) {
            return false;
        }
        return cropH == other.cropH;
    }

    @Override
    public final int hashCode() {
        // Worked start: width 1920 gives 59520, then height 1080 gives (1080+59520)*31 = 1878600
        // before the flags are added; large values wrap around in int arithmetic without error.
        int h = Integer.hashCode(this.width) * 31;
        // Boolean.hashCode contributes 1231 for true and 1237 for false, so flipping one flag
        // changes the hash before the later fields are folded in.
        int h1 = ((((this.height + h) * 31 + Boolean.hashCode(shared)) * 31 + Boolean.hashCode(clipboardSupported)) * 31 + Boolean.hashCode(directCaret)) * 31;
        int h2 = (scale + h1) * 31;
        int h3 = (fullW + h2) * 31;
        int h4 = (fullH + h3) * 31;
        int h5 = (this.cropX + h4) * 31;
        int h6 = (cropY + h5) * 31;
        int h7 = (cropW + h6) * 31;
        return Integer.hashCode(cropH) + h7;
    }

    @Override
    public final String toString() {
        return "StreamConfig(width=" + width + ", height=" + height + ", shared=" + shared + ", clipboardSupported=" + clipboardSupported
                + ", directCaret=" + directCaret + ", scale=" + scale + ", fullW=" + fullW + ", fullH=" + fullH + ", cropX=" + cropX + ", cropY="
                + cropY + ", cropW=" + cropW + ", cropH=" + cropH + ")";
    }
}
