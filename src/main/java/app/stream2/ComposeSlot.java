/*
 * Function2 lambda that takes a Composer and a change mask and draws one text row for the object
 * held in state. classId decides whether state is read as a DiscoveredMac or as a WindowInfo.
 */
package app.stream2;

import app.beam.WindowInfo;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Compose lambda — row text: a Mac as "name (host)", or a window by its title
// (the app name when the title is empty).
public final class ComposeSlot implements Function2 {
    public final int classId;
    public final Object state;

    public ComposeSlot(int i, Object obj) {
        this.classId = i;
        this.state = obj;
    }

    @Override // A1.e_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the mask marks the inputs as unchanged and the composer allows skipping, the
        // earlier output is kept and no text is drawn again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Any classId other than 0 casts state to WindowInfo, so a state of the wrong type
            // fails here with a ClassCastException.
            switch (this.classId) {
                case 0:
                    DiscoveredMac mac = (DiscoveredMac) this.state;
                    C.u0_2.b(mac.name + " (" + mac.host + ")", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                default:
                    WindowInfo windowInfo = (WindowInfo) this.state;
                    String title = windowInfo.title;
                    // An empty title falls back to the app name. For example, title "" and app
                    // "Editor" give "Editor", while title "Main" gives "Main".
                    C.u0_2.b(title.length() == 0 ? windowInfo.app : title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
