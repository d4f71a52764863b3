// Forwarder for R8's q.c_2.a(composer, modifier) = androidx.compose.foundation.layout.SpacerKt.Spacer(Modifier, Composer, int), arguments reordered and $changed cut by R8.
package q;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class c_2 {
    private c_2() {}

    public static void a(Composer composer, Modifier modifier) {
        // Here $changed is always 0, so Spacer checks for itself whether modifier changed before
        // it skips.
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
