package app.stream2;

import android.net.Network;

import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by NetworkWatcher when the default network's capabilities change, with the names of its
 * transports ("wifi", "cellular", ...). Kind 6 is the only kind the code constructs. When the
 * transports of the tracked network change, the session may be on a dead path, so a liveness check
 * (LinkOrReconnectTask) runs after reconnectDelay and reconnects if nothing arrived meanwhile.
 */
public final class NetworkTypesTask implements Runnable {
    public final StreamActivity activity;
    public final Network network;
    public final List names;
    public final int kind;

    public NetworkTypesTask(StreamActivity activity, Network network, List names, int kind) {
        this.activity = activity;
        this.network = network;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public final void run() {
        StreamActivity activity = this.activity;
        // Only the network the activity tracks counts; onAvailable has already set it.
        if (activity.destroyed || !network.equals(activity.network)) return;
        ArrayList previous = activity.getPendingList();
        activity.setPendingList(new ArrayList(names));
        if (previous == null) {
            AppLog.log(activity.describeTarget() + " network " + names);
            return;
        }
        // Capability updates that keep the same transports (signal, bandwidth) do nothing.
        if (previous.equals(names)) return;
        AppLog.log(activity.describeTarget() + " network " + previous + " \u2192 " + names);
        TransportSession session = activity.session;
        if (session != null) {
            activity.handler.postDelayed(new LinkOrReconnectTask(activity, session, session.lastActivityMillis), activity.reconnectDelay);
        }
    }
}
