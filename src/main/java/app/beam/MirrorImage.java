/*
 * Holds message 62: id is an unsigned 32-bit value, gen is a signed 32-bit number read as is, and
 * png is every byte after them.
 */
package app.beam;

/**
 * The picture of an Open/Save/Print panel; gen orders it against the panel's node lists.
 */
public final class MirrorImage {
    public final long id;
    public final int gen;
    public final byte[] png;

    public MirrorImage(long id, int gen, byte[] png) {
        this.id = id;
        this.gen = gen;
        this.png = png;
    }

    @Override
    public final String toString() {
        return "MirrorImage(id=" + id + ", gen=" + gen + ", png=" + (png == null ? "null" : png.length + " bytes") + ")";
    }
}
