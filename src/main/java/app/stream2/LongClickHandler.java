package app.stream2;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public final ActionTask handler;

    public LongClickHandler(ActionTask handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.handler.invoke();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
