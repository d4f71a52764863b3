// D1.a_2: class R8 merged from library statics and one app helper; this file holds the app helper M (H7) and, beside it, the library forwarder j the files call.
package D1;

import android.widget.Toast;

import app.beam.AgentUpdateStatus;
import app.stream2.AppLog;
import com.alvelix.client.MainActivity;

public final class a_2 {
    private a_2() { }

    /**
     * App helper (ActionTask kind 10, UI thread): the Mac Agent's update status. The caller has put
     * the message in the hint line; this adds it to the connection log and shows it briefly with
     * the version it concerns.
     */
    public static void M(MainActivity activity, AgentUpdateStatus status) {
        String version = status.version;
        String text = (version != null && version.length() > 0) ? "Mac Agent " + version + ": " + status.message : status.message;
        AppLog.log("[agent update] phase " + status.phase + " " + text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /** Library forwarder: androidx.compose.ui.graphics.ColorKt.toArgb-8_81llA(long) (Compose Color to ARGB int). */
    public static int j(long color) {
        return ColorArgb.toArgb(color);
    }
}
