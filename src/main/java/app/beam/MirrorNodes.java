/*
 * Groups the nodes of one message 61. panelId is an unsigned 32-bit value and gen is a signed
 * 32-bit value, the same kind of number that MirrorImage carries.
 */
package app.beam;

import java.util.List;

/**
 * The nodes of the panel panelId at generation gen.
 */
public final class MirrorNodes {
    public final long panelId;
    public final int gen;
    public final List<MirrorNode> nodes;

    public MirrorNodes(long panelId, int gen, List<MirrorNode> nodes) {
        this.panelId = panelId;
        this.gen = gen;
        this.nodes = nodes;
    }

    @Override
    public final String toString() {
        return "MirrorNodes(panelId=" + panelId + ", gen=" + gen + ", nodes=" + nodes + ")";
    }
}
