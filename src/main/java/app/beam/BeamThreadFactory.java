/*
 * Creates daemon threads named beam-keepalive, so these threads do not keep the JVM from exiting.
 */
package app.beam;

import java.util.concurrent.ThreadFactory;

public final class BeamThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "beam-keepalive");
        thread.setDaemon(true);
        return thread;
    }
}
