/*
 * Maps a SeekBar's progress onto a float range and shows the formatted value in the label on every
 * change. Only changes made by the user are forwarded to onChange. onStop runs each time the user
 * stops touching the bar.
 */
package app.stream2;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final float minValue;
    public final float maxValue;
    public final TextView label;
    public final kotlin.jvm.functions.Function1 formatter;
    public final kotlin.jvm.functions.Function1 onChange;
    public final kotlin.jvm.functions.Function0 onStop;

    public SliderChangeListener(float min, float max, TextView label, kotlin.jvm.functions.Function1 formatter, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function0 onStop) {
        this.minValue = min;
        this.maxValue = max;
        this.label = label;
        this.formatter = formatter;
        this.onChange = onChange;
        this.onStop = onStop;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        B1.i_2.e(sb, "sb");
        // Progress is read as a percentage of the range, which relies on the bar's maximum being
        // 100. For example, min 0.5, max 2.0 and progress 50 give 0.5 + 0.5 * 1.5 = 1.25.
        float v = minValue + (progress / 100f) * (maxValue - minValue);
        label.setText((CharSequence) formatter.invoke(Float.valueOf(v)));
        if (fromUser) {
            onChange.invoke(Float.valueOf(v));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        B1.i_2.e(sb, "sb");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        B1.i_2.e(sb, "sb");
        onStop.invoke();
    }
}
