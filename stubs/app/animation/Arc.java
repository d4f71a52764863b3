// Stand-in for animation-core's ArcSpline.Arc (internal to Kotlin): one arc of an ArcSpline, built by the real class.
package app.animation;

import androidx.compose.animation.core.ArcSpline;

public final class Arc {
    private final ArcSpline.Arc arc;

    public Arc(int mode, float time1, float time2, float x1, float y1, float x2, float y2) {
        arc = new ArcSpline.Arc(mode, time1, time2, x1, y1, x2, y2);
    }
}
