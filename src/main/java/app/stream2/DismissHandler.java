package app.stream2;

import android.widget.PopupWindow;

public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final PickerPopup owner;

    public DismissHandler(PickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // Runs onAction on every dismissal, whatever caused it.
        this.owner.onAction.invoke();
    }
}
