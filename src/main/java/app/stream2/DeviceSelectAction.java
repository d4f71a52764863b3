package app.stream2;

import android.app.Dialog;
import app.beam.LayerMenu;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

// Compose lambda. Case 0: picking a discovered Mac closes the dropdown, fills
// the host and port fields and connects. Case 1: clears both popups and, unless
// flagged, shows the layer menu. Otherwise: closes the dialog and hands the
// status message on.
public final class DeviceSelectAction implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final Object activity;
    public final Object item;
    public final Object extra;

    public DeviceSelectAction(Object obj, Object obj2, Object obj3, int classId) {
        this.classId = classId;
        this.activity = obj;
        this.item = obj2;
        this.extra = obj3;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ((androidx.compose.runtime.MutableState) this.extra).setValue(Boolean.FALSE);
                int stable = MainActivity.$stable;
                DiscoveredMac mac = (DiscoveredMac) this.item;
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.host.setValue(mac.host);
                // The port is stored as its decimal text, e.g. 5900 becomes "5900".
                mainActivity.port.setValue(String.valueOf(mac.port));
                // Runs after host and port are set, so the connection uses the picked Mac.
                mainActivity.connect();
                break;
            case 1:
                StreamActivity streamActivity = (StreamActivity) this.activity;
                // Both popups are cleared whether or not the menu is shown.
                streamActivity.keyboardPopup = null;
                streamActivity.windowsPopup = null;
                // When item's d flag is set, clearing the popups is all that happens.
                if (!((kotlin.jvm.internal.Ref.BooleanRef) this.item).element) {
                    streamActivity.executor.execute(new ShowMenuTask(streamActivity, (LayerMenu) this.extra, 0));
                    break;
                } else {
                    break;
                }
            default:
                ((Dialog) this.activity).dismiss();
                ((StreamInputHandler) this.item).invoke((OpenWindow) this.extra);
                break;
        }
        return n1.l_2.a;
    }
}
