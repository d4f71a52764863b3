package app.stream2;

import app.beam.LayerMenu;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

import java.util.List;

import kotlin.ResultKt;

/**
 * Sends a path inside a Mac context menu (a layer menu) on the stream's session. Kind 0 asks for
 * the submenu at that path, any other kind chooses the item at that path. Also used under the name
 * LoadLayerTask.
 */
public final class PathUpdateTask implements Runnable {
    public final StreamActivity activity;
    public final LayerMenu menu;
    public final List path;
    public final int kind;

    public PathUpdateTask(StreamActivity activity, LayerMenu menu, List path, int kind) {
        this.activity = activity;
        this.menu = menu;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without a session nothing is sent. Send errors are caught and not rethrown.
        try {
            TransportSession session = activity.session;
            if (session != null) {
                session.sendPathUpdate(menu.id, path, kind != 0);
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }
}
