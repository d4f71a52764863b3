/*
 * Function3 lambda whose classId selects the body. With 0 it is a decoration box that takes the
 * inner field content, a composer and a change mask, and it reads state as a MutableState of
 * String. With any other value it is a TextButton row body that reads state as a WindowInfo.
 */
package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

// Compose lambda — the search field's placeholder while the query is empty,
// and the red "Quit <app>" button label.
public final class SearchOrQuitContent implements Function3 {
    public final int classId;
    public final Object state;

    public SearchOrQuitContent(int classId, Object obj) {
        this.classId = classId;
        this.state = obj;
    }

    @Override // A1.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                Function2 content = (Function2) obj;
                Composer $composer = (Composer) obj2;
                int $changed = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(content, "inner");
                // When the caller has not reported whether the inner content changed, the answer
                // is worked out here with changedInstance and merged into the mask before the skip
                // check.
                if ((6 & $changed) == 0) {
                    $changed |= $composer.changedInstance(content) ? 4 : 2;
                }
                // The body is skipped only when the mask says unchanged and the composer allows
                // skipping.
                if ((($changed & 19) != 18) || !$composer.getSkipping()) {
                    $composer.startReplaceGroup(-209434759);
                    int stable = MainActivity.$stable;
                    // The placeholder is drawn inside its own replace group, so adding or removing
                    // it as the query empties or fills does not disturb the inner field's slots.
                    if (((String) ((MutableState) this.state).getValue()).length() == 0) {
                        C.u0_2.b("Search apps & windows", null, ConfigMessage.hintColor, TextUnitKt.getSp(17), null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 3078, 0, 131058);
                    }
                    $composer.endReplaceGroup();
                    // The inner field is drawn after the placeholder in every case and gets only
                    // the mask bits that describe it.
                    content.invoke($composer, $changed & 14);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                RowScope $this$TextButton = (RowScope) obj;
                Composer $composer2 = (Composer) obj2;
                int $changed2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter($this$TextButton, "$this$TextButton");
                if ((($changed2 & 17) != 16) || !$composer2.getSkipping()) {
                    // The label is "Quit " followed by the app name, so app "Editor" gives "Quit
                    // Editor".
                    C.u0_2.b("Quit ".concat(((WindowInfo) this.state).app), null, ColorKt.Color(4294919482L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 384, 0, 131066);
                } else {
                    $composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
