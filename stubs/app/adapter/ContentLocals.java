// Stand-in for material3's LocalContentColor.
package app.adapter;

import androidx.compose.material3.ContentColorKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;

public final class ContentLocals {
    public static final ProvidableCompositionLocal<Color> color = ContentColorKt.getLocalContentColor();

    private ContentLocals() {}
}
