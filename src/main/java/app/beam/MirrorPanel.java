/*
 * Holds message 60: panelId as an unsigned 32-bit value and kind as one unsigned byte.
 */
package app.beam;

/**
 * An Open/Save/Print panel opened on the Mac: kind 1 Open, 2 Print, other Save.
 */
public final class MirrorPanel {
    public final long panelId;
    public final int kind;

    public MirrorPanel(long panelId, int kind) {
        this.panelId = panelId;
        this.kind = kind;
    }

    @Override
    public final String toString() {
        return "MirrorPanel(panelId=" + panelId + ", kind=" + kind + ")";
    }
}
