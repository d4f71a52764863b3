/*
 * Wraps TransportSession.close in a Runnable so it can be queued on the net thread. A null session
 * leads to an exception that is caught in the same way as a failing close.
 */
package app.beam;

import kotlin.ResultKt;

/**
 * Closes a session on the net thread. The kind only says why: 3 the stream activity is destroyed,
 * 4 a new connect replaces the session, 6 the session gave no answer after a network change, 7 the
 * network was lost. StreamActivity names this class SessionTask.
 */
public final class ConnectTask implements Runnable {
    public final TransportSession session;
    public final int kind;

    public ConnectTask(TransportSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A failing close is caught, so the executor goes on with the next task.
        try {
            session.close();
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }
}
