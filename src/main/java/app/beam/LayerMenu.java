/*
 * Holds message 45: the 8-byte menu id, then path as a count of unsigned 16-bit indices, then the
 * items decoded by menuItems. sendPathUpdate sends an id and a path back in the same layout.
 */
package app.beam;

import java.util.ArrayList;
import java.util.List;

/**
 * A context menu opened on the Mac: its id, the path of the level shown and that level's items.
 */
public final class LayerMenu {
    public final long id;
    public final List<Integer> path;
    public final ArrayList<MenuItem> items;

    public LayerMenu(long id, List<Integer> path, ArrayList<MenuItem> items) {
        this.id = id;
        this.path = path;
        this.items = items;
    }

    @Override
    public final String toString() {
        return "LayerMenu(id=" + id + ", path=" + path + ", items=" + items + ")";
    }
}
