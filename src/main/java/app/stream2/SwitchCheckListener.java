/*
 * Adapts a CompoundButton check change to two callbacks. toggleHandler receives the new checked
 * state first, then doneAction runs, so doneAction always follows the toggle handling.
 */
package app.stream2;

import android.widget.CompoundButton;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final kotlin.jvm.functions.Function1 toggleHandler;
    public final kotlin.jvm.functions.Function0 doneAction;

    public SwitchCheckListener(kotlin.jvm.functions.Function1 handler, kotlin.jvm.functions.Function0 doneAction) {
        this.toggleHandler = handler;
        this.doneAction = doneAction;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        B1.i_2.e(button, "<unused var>");
        toggleHandler.invoke(Boolean.valueOf(checked));
        doneAction.invoke();
    }
}
