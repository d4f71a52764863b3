/*
 * Click handler for one choice row. It stores value as the current choice in the shared ObjectRef,
 * redraws the rows through Offset.refreshRows, then reports the value and signals completion.
 */
package app.stream2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.picker.Offset;

public final class SelectionClickListener implements View.OnClickListener {
    public final kotlin.jvm.internal.Ref.ObjectRef state;
    public final Object value;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onDone;
    public final ArrayList choices;
    public final List options;
    public final float scale;

    public SelectionClickListener(kotlin.jvm.internal.Ref.ObjectRef state, Object value, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onDone, ArrayList choices, List options, float scale) {
        this.state = state;
        this.value = value;
        this.onSelect = onSelect;
        this.onDone = onDone;
        this.choices = choices;
        this.options = options;
        this.scale = scale;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Ref.ObjectRef state = this.state;
        Object obj = this.value;
        // The ref is written before refreshRows so the redraw already sees the new choice.
        state.element = obj;
        Offset.refreshRows(this.choices, this.options, state, this.scale);
        // onSelect gets the clicked value, and onDone runs last, after the rows reflect the
        // choice.
        this.onSelect.invoke(obj);
        this.onDone.invoke();
    }
}
