/*
 * Restyles a row of option views in place whenever the choice changes. Each view gets a new
 * rounded background and a text color, and the pair used depends on whether its option's value
 * equals state.element.
 */
package app.picker;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Draws the segments of a settings choice row: the one whose value is the current choice is
 * filled, the others are outlined.
 */
public final class Offset {
    private Offset() { }

    /**
     * choices holds one TextView per option, in the order of options (label, value pairs).
     * scale is the display density.
     */
    public static void refreshRows(ArrayList choices, List options, Ref.ObjectRef state, float scale) {
        // choices and options are walked with the same index, so options needs at least as many
        // entries as there are views.
        for (int i = 0; i < choices.size(); i++) {
            TextView view = (TextView) choices.get(i);
            // areEqual compares with equals and accepts null, so a null option value matches a
            // null current choice.
            boolean selected = Intrinsics.areEqual(((Pair) options.get(i)).getSecond(), state.element);
            GradientDrawable bg = new GradientDrawable();
            // The corner radius is 8 dp, for example 24 px at density 3.
            bg.setCornerRadius(8 * scale);
            if (selected) {
                // The filled color marks the selected segment; any other segment gets the second
                // color below.
                bg.setColor(-16087809);
            } else {
                bg.setColor(-14935010);
            }
            view.setBackground(bg);
            // The text color follows the same selected test as the background.
            view.setTextColor(selected ? -1 : 1946157055);
        }
    }
}
