// Forwarder for R8's outline D0.r_2.q(hash, composer, hash, block): the else-branch of Compose Updater.set(compositeKeyHash, SetCompositeKeyHash), i.e. Composer.updateRememberedValue then Composer.apply.
package D0;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class r_2 {
    private r_2() {}

    public static void q(int value, Composer composer, int applied, Function2 block) {
        composer.updateRememberedValue(value);
        composer.apply(applied, block);
    }
}
