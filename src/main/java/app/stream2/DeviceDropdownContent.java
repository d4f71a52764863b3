package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.Iterator;
import java.util.List;

// Compose lambda — the dropdown of discovered Macs, one item per Mac; picking
// one fills in host and port and connects.
public final class DeviceDropdownContent implements A1.f_2 {
    public final MainActivity activity;
    public final F.c0_2 state;

    public DeviceDropdownContent(MainActivity activity, F.c0_2 state) {
        this.activity = activity;
        this.state = state;
    }

    @Override // A1.f_2
    public final Object h(Object $this$DropdownMenu, Object $composer, Object $changed) {
        q.u_2 $this$DropdownMenu2 = (q.u_2) $this$DropdownMenu;
        F.p_2 $composer2 = (F.p_2) $composer;
        int $changed2 = ((Number) $changed).intValue();
        B1.i_2.e($this$DropdownMenu2, "$this$DropdownMenu");
        if ((($changed2 & 17) != 16) || !$composer2.x()) {
            int stable = MainActivity.$stable;
            MainActivity mainActivity = this.activity;
            // One item per entry of results, in list order. An empty list leaves the menu with no
            // items.
            Iterator iterator = ((List) mainActivity.results.getValue()).iterator();
            while (iterator.hasNext()) {
                DiscoveredMac it = (DiscoveredMac) iterator.next();
                N.b_2 content = N.g_2.b(-1201483824, new ComposeSlot(0, it), $composer2);
                $composer2.Q(-1746271574);
                // A new DeviceSelectAction is built only when $composer reports a change for the
                // activity or this Mac, or holds no stored value. Otherwise the stored one is
                // reused.
                boolean invalid = $composer2.h(mainActivity) | $composer2.f(it);
                Object value = $composer2.G();
                if (invalid || value == F.l_2.a) {
                    // state is passed along so that picking a Mac also closes this dropdown.
                    value = new DeviceSelectAction(mainActivity, it, this.state, 0);
                    $composer2.Z(value);
                }
                A1.a_2 onClick = (A1.a_2) value;
                $composer2.p(false);
                C.s_2.b(content, onClick, null, false, null, null, $composer2, 6);
            }
        } else {
            $composer2.L();
        }
        return n1.l_2.a;
    }
}
