/*
 * Holds message 47: an 8-byte id, x and y as signed 16-bit values that can be negative, width and
 * height as unsigned values, and png taking every remaining byte. toString shows only png's
 * length.
 */
package app.beam;

/**
 * The picture of an open context menu (PNG) and where it sits, in points.
 */
public final class LayerImage {
    public final long id;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final byte[] png;

    public LayerImage(long id, int x, int y, int width, int height, byte[] png) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.png = png;
    }

    @Override
    public final String toString() {
        return "LayerImage(id=" + id + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", png=" + (png == null ? "null" : png.length + " bytes") + ")";
    }
}
