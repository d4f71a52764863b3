/*
 * Adapts a Function0 callback to a View click listener.
 */
package app.stream2;

import android.view.View;

import com.alvelix.client.StreamActivity;

import kotlin.jvm.functions.Function0;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 callback;

    public ClickListener(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Function0 callback = this.callback;
        // Every case, default included, calls callback.invoke() once and returns, so kind never
        // changes what a click does. Case 2 also reads StreamActivity.STATE into a local first.
        switch (kind) {
            case 0:
                callback.invoke();
                return;
            case 1:
                callback.invoke();
                return;
            case 2:
                int i = StreamActivity.STATE;
                callback.invoke();
                return;
            default:
                callback.invoke();
                return;
        }
    }
}
