// Forwarder for R8's C.Q_2.a = material3 MaterialThemeKt.MaterialTheme(ColorScheme, Shapes, Typography, Function2, Composer, int, int) with the default mask cut; shapes and typography stay default.
package C;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class Q_2 {
    private Q_2() {}

    public static void a(C_2 colorScheme, Shapes shapes, Typography typography, Function2 content, Composer composer,
            int changed) {
        MaterialThemeKt.MaterialTheme(colorScheme.a, shapes, typography, content, composer, changed, 6);
    }
}
