/*
 * Describes one item sent by sendEntries, which writes kind as one byte, size as 8 bytes and name
 * as a length-prefixed UTF-8 string.
 */
package app.beam;

/**
 * One item of a drop: kind 0 file, 1 text, 2 image, 3 URL; its size in bytes and its name.
 */
public final class DropItem {
    public final int kind;
    public final long size;
    public final String name;

    public DropItem(int kind, long size, String name) {
        this.kind = kind;
        this.size = size;
        this.name = name;
    }

    @Override
    public final String toString() {
        return "DropItem(kind=" + kind + ", size=" + size + ", name=" + name + ")";
    }
}
