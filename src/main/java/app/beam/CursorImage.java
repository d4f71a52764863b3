/*
 * Holds a cursor decoded from message 22. Width, height and the hot spot are unsigned 16-bit
 * values, and imageData is every byte after them. toString prints the byte count in place of the
 * picture.
 */
package app.beam;

/**
 * The Mac cursor: its picture (PNG), size in remote pixels and hot spot.
 */
public final class CursorImage {
    public final byte[] imageData;
    public final int width;
    public final int height;
    public final int hotX;
    public final int hotY;

    public CursorImage(byte[] imageData, int width, int height, int hotX, int hotY) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
        this.hotX = hotX;
        this.hotY = hotY;
    }

    @Override
    public final String toString() {
        return "CursorImage(imageData=" + (imageData == null ? "null" : imageData.length + " bytes") + ", width=" + width + ", height=" + height + ", hotX=" + hotX + ", hotY=" + hotY + ")";
    }
}
