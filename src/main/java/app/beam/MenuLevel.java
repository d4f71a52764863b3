/*
 * Holds message 44: path is the list of unsigned 16-bit indices naming the level, and items holds
 * its rows as decoded by menuItems.
 */
package app.beam;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the menu bar, the answer to a request for a path.
 */
public final class MenuLevel {
    public final List<Integer> path;
    public final ArrayList<MenuItem> items;

    public MenuLevel(List<Integer> path, ArrayList<MenuItem> items) {
        this.path = path;
        this.items = items;
    }

    @Override
    public final String toString() {
        return "MenuLevel(path=" + path + ", items=" + items + ")";
    }
}
