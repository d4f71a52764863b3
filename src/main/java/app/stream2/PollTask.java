/*
 * Runnable that sends item.code with index to the owner's controller, then reposts itself on the
 * owner's main-thread handler after intervalMs.
 */
package app.stream2;

/**
 * Fires one shortcut and chains itself via Handler.postDelayed for
 * repeat-while-held keys.
 */
public final class PollTask implements Runnable {

    public final StreamControls owner;
    public final KeyDef item;
    public final int index;
    public final long intervalMs;

    public PollTask(StreamControls owner, KeyDef item, int index, long intervalMs) {
        this.owner = owner;
        this.item = item;
        this.index = index;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        StreamControls owner = this.owner;
        owner.controller.invoke(item.code, index);
        // Because every run reposts, the task repeats until its callbacks are removed from that
        // handler.
        owner.mainHandler.postDelayed(this, intervalMs);
    }
}
