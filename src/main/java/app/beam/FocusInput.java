/*
 * Holds the focus report of message 23. x and y are signed 16-bit values, so a field left of or
 * above the origin is negative. Width and height are unsigned, and editable is true for any
 * nonzero byte.
 */
package app.beam;

/**
 * The focused text field on the Mac, in points, and whether it takes text.
 */
public final class FocusInput {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final boolean editable;

    public FocusInput(int x, int y, int width, int height, boolean editable) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.editable = editable;
    }

    @Override
    public final String toString() {
        return "FocusInput(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", editable=" + editable + ")";
    }
}
