/*
 * Composable content that shows one fixed notice line, shared through a single stateless instance.
 * When the flag int masked with 3 equals 2 and the composer can skip, nothing is emitted again.
 */
package app.stream2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MacNoticeContent implements Function2 {
    public static final MacNoticeContent instance = new MacNoticeContent();

    @Override // A1.e_2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            C.u0_2.b("This acts on the Mac, so unsaved-changes prompts appear there.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
