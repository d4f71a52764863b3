/*
 * Dropdown body that walks the activity's nearbyMacs list and adds one menu item per
 * DiscoveredMac. Each item pairs a ComposeSlot label of kind 0 with a remembered
 * DeviceSelectAction click handler. The state passed in is the same MutableState that the handler
 * later sets to false to close the menu.
 */
package app.stream2;

import com.alvelix.client.MainActivity;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

// Compose lambda — the dropdown of discovered Macs, one item per Mac; picking
// one fills in host and port and connects.
public final class DeviceDropdownContent implements Function3 {
    public final MainActivity activity;
    public final MutableState state;

    public DeviceDropdownContent(MainActivity activity, MutableState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override // A1.f_2
    public final Object invoke(Object $this$DropdownMenu, Object $composer, Object $changed) {
        ColumnScope $this$DropdownMenu2 = (ColumnScope) $this$DropdownMenu;
        Composer $composer2 = (Composer) $composer;
        int $changed2 = ((Number) $changed).intValue();
        Intrinsics.checkNotNullParameter($this$DropdownMenu2, "$this$DropdownMenu");
        // The body runs unless the mask says nothing changed and the composer can skip, in which
        // case it jumps to the group end.
        if ((($changed2 & 17) != 16) || !$composer2.getSkipping()) {
            int stable = MainActivity.$stable;
            MainActivity mainActivity = this.activity;
            // The list is read through a state getValue, so a change to nearbyMacs recomposes this
            // content. An empty list draws no items at all.
            Iterator iterator = ((List) mainActivity.nearbyMacs.getValue()).iterator();
            while (iterator.hasNext()) {
                DiscoveredMac it = (DiscoveredMac) iterator.next();
                ComposableLambda content = N.g_2.b(-1201483824, new ComposeSlot(0, it), $composer2);
                // Each loop pass gets its own replace group, so one remembered handler is stored
                // per Mac.
                $composer2.startReplaceGroup(-1746271574);
                // The click handler is rebuilt only when the activity instance or this Mac
                // changed, or when nothing was remembered yet. Otherwise the stored handler is
                // reused and the item does not get a new lambda on every recomposition.
                boolean invalid = $composer2.changedInstance(mainActivity) | $composer2.changed(it);
                Object value = $composer2.rememberedValue();
                if (invalid || value == Composer.Companion.getEmpty()) {
                    value = new DeviceSelectAction(mainActivity, it, this.state, 0);
                    $composer2.updateRememberedValue(value);
                }
                Function0 onClick = (Function0) value;
                $composer2.endReplaceGroup();
                C.s_2.b(content, onClick, null, false, null, null, $composer2, 6);
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
