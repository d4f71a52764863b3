/*
 * Immutable pair of a name and a path string; equality compares both through B1.i_2.a, and the
 * hash combines both.
 */
package app.beam;

public final class AppEntry {
    public final String name;
    public final String path;

    public AppEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppEntry)) {
            return false;
        }
        AppEntry other = (AppEntry) obj;
        String name = other.name;
        if (!B1.i_2.a(this.name, name)) {
            return false;
        }
        if (!B1.i_2.a(path, other.path)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is name hash*31 + path hash; name "a" (97) and path "b" (98) give 97*31+98 =
        // 3105.
        int h = name.hashCode() * 31;
        return path.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "AppEntry(name=" + name + ", path=" + path + ")";
    }
}
