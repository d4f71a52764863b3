/*
 * Per-session record keyed by a fixed id. status starts at -1, and the volatile fields keep writes
 * visible across threads.
 */
package app.stream2;

public final class SessionState {
    public final long id;
    public volatile long size;
    public volatile int status;
    public volatile String message;

    public SessionState(long sessionId) {
        this.id = sessionId;
        this.status = -1;
        this.message = "";
    }
}
