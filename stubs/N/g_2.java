// Forwarder for R8's N.g_2.b(key, block, composer) = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, changed), two arguments cut by R8.
package N;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class g_2 {
    private g_2() {}

    public static ComposableLambda b(int key, Object block, Composer composer) {
        // 54: key and tracked are static, as the Compose compiler passes them.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
