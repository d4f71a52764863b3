/*
 * Holds the launch answer of message 68, read in field order: ok as a nonzero byte, id as unsigned
 * 32 bits, app and title as strings, then width and height as unsigned 16 bits. All fields are
 * read even when ok is false.
 */
package app.beam;

/**
 * The answer to an app launch: the new window (id, app, title, size in points) when ok.
 */
public final class LaunchResult {
    public final boolean ok;
    public final long id;
    public final String app;
    public final String title;
    public final int width;
    public final int height;

    public LaunchResult(boolean ok, long id, String app, String title, int width, int height) {
        this.ok = ok;
        this.id = id;
        this.app = app;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "LaunchResult(ok=" + ok + ", id=" + id + ", app=" + app + ", title=" + title + ", width=" + width + ", height=" + height + ")";
    }
}
