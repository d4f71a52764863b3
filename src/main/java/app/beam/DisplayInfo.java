/*
 * Holds one entry of the display list in message 66. The id is an unsigned 32-bit value and width
 * and height are unsigned 16-bit values. isMain and isBeamVirtual come from bits 1 and 2 of one
 * flags byte, so flags 3 sets both.
 */
package app.beam;

/**
 * One display of the Mac, size in points.
 */
public final class DisplayInfo {
    public final long id;
    public final String name;
    public final int width;
    public final int height;
    public final boolean isMain;
    public final boolean isBeamVirtual;

    public DisplayInfo(long id, String name, int width, int height, boolean isMain, boolean isBeamVirtual) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.isMain = isMain;
        this.isBeamVirtual = isBeamVirtual;
    }

    @Override
    public final String toString() {
        return "DisplayInfo(id=" + id + ", name=" + name + ", width=" + width + ", height=" + height + ", isMain=" + isMain + ", isBeamVirtual=" + isBeamVirtual + ")";
    }
}
