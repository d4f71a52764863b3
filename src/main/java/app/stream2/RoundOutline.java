package app.stream2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutline extends ViewOutlineProvider {
    public final float radius;

    public RoundOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View v, Outline o) {
        B1.i_2.e(v, "v");
        B1.i_2.e(o, "o");
        o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), this.radius);
    }
}
