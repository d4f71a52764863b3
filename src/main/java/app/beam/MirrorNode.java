/*
 * Holds one node of message 61, read in this order: nodeId as unsigned 16 bits, region and kind as
 * one byte each, flags as unsigned 16 bits, then label and value as strings. Flag bits combine, so
 * 9 means an enabled default node.
 */
package app.beam;

/**
 * One node of a panel. region: 0 title, 1 locations, 2 files, 3 name input, 5 buttons; kind: 2 button, 5 label; flags: 1 enabled, 2 selected, 4 folder, 8 default.
 */
public final class MirrorNode {
    public final int nodeId;
    public final int region;
    public final int kind;
    public final int flags;
    public final String label;
    public final String value;

    public MirrorNode(int nodeId, int region, int kind, int flags, String label, String value) {
        this.nodeId = nodeId;
        this.region = region;
        this.kind = kind;
        this.flags = flags;
        this.label = label;
        this.value = value;
    }

    @Override
    public final String toString() {
        return "MirrorNode(nodeId=" + nodeId + ", region=" + region + ", kind=" + kind + ", flags=" + flags + ", label=" + label + ", value=" + value + ")";
    }
}
