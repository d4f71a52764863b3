package app.beam;

import java.util.List;

/**
 * The nodes of a panel (sessionId is the panel id) at generation gen.
 */
public final class MirrorNodes {
    public final long sessionId;
    public final int gen;
    public final List<MirrorNode> nodes;

    public MirrorNodes(long sessionId, int gen, List<MirrorNode> nodes) {
        this.sessionId = sessionId;
        this.gen = gen;
        this.nodes = nodes;
    }

    @Override
    public final String toString() {
        return "MirrorNodes(sessionId=" + sessionId + ", gen=" + gen + ", nodes=" + nodes + ")";
    }
}
