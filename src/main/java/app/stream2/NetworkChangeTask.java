/*
 * Runnable for network callbacks on a StreamActivity; both kinds do nothing once the activity is
 * destroyed. Kind 0 handles a lost network: if it is the current network, the field is cleared and
 * an ActivityTask with kind 19 is posted after connectTimeout. Any other kind records the reported
 * network. It then shows the reconnecting state when this replaced a different network or when the
 * overlay is visible.
 */
package app.stream2;

import android.net.Network;
import android.view.View;

import com.alvelix.client.StreamActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkChangeTask implements Runnable {
    public final StreamActivity activity;
    public final Network network;
    public final int kind;

    public NetworkChangeTask(StreamActivity activity, Network network, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.network = network;
    }

    @Override
    public final void run() {
        int i = this.kind;
        StreamActivity streamActivity = this.activity;
        Network net = this.network;
        switch (i) {
            case 0:
                // The loss of a network other than the current one, or a loss while none is
                // recorded, is ignored.
                if (streamActivity.destroyed || !net.equals(streamActivity.network)) return;
                streamActivity.network = null;
                streamActivity.handler.postDelayed(new ActivityTask(streamActivity, 19), streamActivity.connectTimeout);
                return;
            default:
                if (streamActivity.destroyed) return;
                Network previous = streamActivity.network;
                streamActivity.network = net;
                // A first report after none was recorded, or the same network reported again, does
                // not reconnect through this check.
                if (previous != null && !previous.equals(net)) {
                    AppLog.INSTANCE.log(streamActivity.describeTarget() + " default network changed — reconnecting");
                    streamActivity.showReconnecting();
                    return;
                }
                View view = streamActivity.overlay;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlay");
                    throw null;
                }
                // 0 is View.VISIBLE.
                if (view.getVisibility() == 0) {
                    streamActivity.showReconnecting();
                    return;
                }
                return;
        }
    }
}
