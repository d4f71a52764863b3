package app.stream2;

import android.widget.CompoundButton;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final A1.c_2 toggleHandler;
    public final A1.a_2 doneAction;

    public SwitchCheckListener(A1.c_2 handler, A1.a_2 doneAction) {
        this.toggleHandler = handler;
        this.doneAction = doneAction;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        B1.i_2.e(button, "<unused var>");
        toggleHandler.j(Boolean.valueOf(checked));
        doneAction.a();
    }
}
