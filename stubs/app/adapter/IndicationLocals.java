// Stand-in for material3's LocalRippleConfiguration.
package app.adapter;

import androidx.compose.material3.RippleConfiguration;
import androidx.compose.material3.RippleKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class IndicationLocals {
    public static final ProvidableCompositionLocal<RippleConfiguration> config = RippleKt.getLocalRippleConfiguration();

    private IndicationLocals() {}
}
