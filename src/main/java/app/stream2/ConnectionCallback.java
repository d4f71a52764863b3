/*
 * Turns a three-argument callback of two Integer ids and a String path into a SendAction that is
 * queued on the host activity's executor rather than run inline. Mode 0 treats the host as a
 * MainActivity, and any other mode treats it as a StreamActivity. SendAction receives mode 0 or 1
 * to match. The host must really be of the type its mode implies, or the cast throws
 * ClassCastException.
 */
package app.stream2;

import app.beam.MirrorPanel;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Responsible for: Queues a SendAction for the panel on the owning activity's executor.
public final class ConnectionCallback implements Function3 {
    public final int mode;
    public final androidx.activity.ComponentActivity host;
    public final MirrorPanel request;

    public ConnectionCallback(androidx.activity.ComponentActivity host, MirrorPanel request, int mode) {
        this.mode = mode;
        this.host = host;
        this.request = request;
    }

    @Override
    public final Object invoke(Object launchArg, Object dialogArg, Object pathArg) {
        Object unit = Unit.INSTANCE;
        androidx.activity.ComponentActivity host = this.host;

        // Both ids must arrive as non-null Integers; a null fails here with NullPointerException
        // before anything is queued.
        int launchId =  ((Integer)launchArg).intValue();
        int dialogId =  ((Integer)dialogArg).intValue();
        String path = (String)pathArg;
        switch (mode) {
            case 0: {
                MainActivity a = (MainActivity)host;
                a.executor.execute(new SendAction(a, request, launchId, dialogId, path, 0));
                return unit;
            }
            default: {
                StreamActivity a2 = (StreamActivity)host;
                a2.executor.execute(new SendAction(a2, request, launchId, dialogId, path, 1));
                return unit;
            }
        }
    }
}
