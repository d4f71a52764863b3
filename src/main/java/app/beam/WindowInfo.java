/*
 * Immutable window description: a long id, a left and top position, a width and height, and app
 * and title strings. Equality checks the five numbers before the strings, and the hash folds all
 * seven fields with multiplier 31.
 */
package app.beam;

public final class WindowInfo {
    public final long id;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final String app;
    public final String title;

    public WindowInfo(long id, int left, int top, int width, int height, String app, String title) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.app = app;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInfo)) {
            return false;
        }
        WindowInfo other = (WindowInfo) obj;
        long id = other.id;
        if (this.id != id) {
            return false;
        }
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (!B1.i_2.a(app, other.app)) {
            return false;
        }
        if (!B1.i_2.a(title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step computes (value + previous)*31, so the hash depends on field order: left 1 and
        // top 2 add 1*961+2*31 = 1023, while left 2 and top 1 add 1953.
        int h = Long.hashCode(this.id) * 31;
        int h1 = (left + h) * 31;
        int h2 = (top + h1) * 31;
        int h3 = (width + h2) * 31;
        int h4 = (height + h3) * 31;
        int h5 = (app.hashCode() + h4) * 31;
        return title.hashCode() + h5;
    }

    @Override
    public final String toString() {
        // toString labels left, top, width and height as x, y, w and h, although the fields keep
        // their own names.
        return "WindowInfo(id=" + id + ", x=" + left + ", y=" + top + ", w=" + width + ", h=" + height + ", app=" + app + ", title=" + title
                + ")";
    }
}
