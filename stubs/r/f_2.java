// Forwarder for R8's r.f_2.a(scope, content) = androidx.compose.foundation.lazy.LazyListScope.item$default(scope, null, null, content, 3, null), cut down by R8.
package r;

import androidx.compose.foundation.lazy.LazyListScope;
import kotlin.jvm.functions.Function3;

public final class f_2 {
    private f_2() {}

    public static void a(LazyListScope scope, Function3 content) {
        scope.item(null, null, content);
    }
}
