package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

// Compose lambda — the search field's placeholder while the query is empty,
// and the red "Quit <app>" button label.
public final class SearchOrQuitContent implements A1.f_2 {
    public final int classId;
    public final Object state;

    public SearchOrQuitContent(int classId, Object obj) {
        this.classId = classId;
        this.state = obj;
    }

    @Override // A1.f_2
    public final Object h(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                A1.e_2 content = (A1.e_2) obj;
                F.p_2 $composer = (F.p_2) obj2;
                int $changed = ((Number) obj3).intValue();
                B1.i_2.e(content, "inner");
                // When neither bit of 6 is set, the flag for content is filled in from
                // $composer.h(content): 4 if true, 2 if false.
                if ((6 & $changed) == 0) {
                    $changed |= $composer.h(content) ? 4 : 2;
                }
                // The body runs unless the masked flags equal 18 and $composer.x() holds; in that
                // case $composer.L() runs.
                if ((($changed & 19) != 18) || !$composer.x()) {
                    $composer.Q(-209434759);
                    int stable = MainActivity.$stable;
                    // The placeholder shows only while the query is empty, and the first typed
                    // character removes it.
                    if (((String) ((F.c0_2) this.state).getValue()).length() == 0) {
                        C.u0_2.b("Search apps & windows", null, ConfigMessage.hintColor, D1.a_2.A(17), null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 3078, 0, 131058);
                    }
                    $composer.p(false);
                    // content is always invoked, with only its own bits ($changed & 14), so the
                    // field stays present with or without the placeholder.
                    content.i($composer, $changed & 14);
                } else {
                    $composer.L();
                }
                return n1.l_2.a;
            default:
                q.N_2 $this$TextButton = (q.N_2) obj;
                F.p_2 $composer2 = (F.p_2) obj2;
                int $changed2 = ((Number) obj3).intValue();
                B1.i_2.e($this$TextButton, "$this$TextButton");
                if ((($changed2 & 17) != 16) || !$composer2.x()) {
                    // The label joins "Quit " with the app name, e.g. app "Editor" gives "Quit
                    // Editor".
                    C.u0_2.b("Quit ".concat(((WindowInfo) this.state).app), null, Y.H_2.d(4294919482L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 384, 0, 131066);
                } else {
                    $composer2.L();
                }
                return n1.l_2.a;
        }
    }
}
