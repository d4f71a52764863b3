/*
 * Immutable system alert record with a long id, an int kind and app, title and body strings.
 * Equality checks the two numbers first and then the strings through B1.i_2.a, and the hash folds
 * all five fields with multiplier 31.
 */
package app.beam;

public final class SystemAlertInfo {
    public final long id;
    public final int kind;
    public final String app;
    public final String title;
    public final String body;

    public SystemAlertInfo(long id, int kind, String app, String title, String body) {
        this.id = id;
        this.kind = kind;
        this.app = app;
        this.title = title;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemAlertInfo)) {
            return false;
        }
        SystemAlertInfo other = (SystemAlertInfo) obj;
        long id = other.id;
        if (this.id != id) {
            return false;
        }
        if (kind != other.kind) {
            return false;
        }
        if (!B1.i_2.a(app, other.app)) {
            return false;
        }
        if (!B1.i_2.a(title, other.title)) {
            return false;
        }
        if (!B1.i_2.a(body, other.body)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low halves of the id; for example, id -1 gives 0 because
        // both halves have every bit set.
        int h = Long.hashCode(this.id) * 31;
        int h1 = (kind + h) * 31;
        int h2 = (app.hashCode() + h1) * 31;
        int h3 = (title.hashCode() + h2) * 31;
        return body.hashCode() + h3;
    }

    @Override
    public final String toString() {
        return "SystemAlertInfo(id=" + id + ", kind=" + kind + ", app=" + app + ", title=" + title + ", body=" + body + ")";
    }
}
