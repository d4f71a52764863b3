/*
 * Immutable rectangle given by x, y, width w and height h, compared and hashed by all four values.
 */
package app.stream2;


public final class Viewport {
    public final int x;
    public final int y;
    public final int w;
    public final int h;

    public Viewport(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Viewport)) {
            return false;
        }
        Viewport viewport = (Viewport) obj;
        if (x != viewport.x) {
            return false;
        }
        if (y != viewport.y) {
            return false;
        }
        if (w != viewport.w) {
            return false;
        }
        return h == viewport.h;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((x * 31 + y) * 31 + w) * 31 + h. Viewport(1, 2, 3, 4) gives 31,
        // then 1023, then 31806, and finally 31810.
        int hashCode = Integer.hashCode(x) * 31;
        int m = (Integer.hashCode(y) + hashCode) * 31;
        int m2 = (Integer.hashCode(w) + m) * 31;
        return Integer.hashCode(h) + m2;
    }

    @Override
    public final String toString() {
        return "Viewport(x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + ")";
    }
}
