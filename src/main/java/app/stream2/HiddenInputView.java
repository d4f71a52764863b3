/*
 * Invisible, focusable EditText used to capture keyboard input during a stream. It holds five
 * handlers for key, backspace, enter, dismiss and focus events, and watches its own text through a
 * TextChangeWatcher. It keeps a one-space buffer that resetText restores, with lastText tracking
 * the last known content.
 */
package app.stream2;

import android.text.InputType;
import android.widget.EditText;

import com.alvelix.client.StreamActivity;

/**
 * Invisible {@link EditText} that takes keyboard input while streaming.
 */
public final class HiddenInputView extends EditText {
    public final StreamInputHandler onKey;
    public final StreamActionCommand onBackspace;
    public final StreamCallback onEnter;
    public final StreamActionCommand onDismiss;
    public final StreamInputHandler onFocus;
    public String lastText;
    public boolean updatingText;

    public HiddenInputView(StreamActivity context, StreamInputHandler onKey, StreamActionCommand onBackspace, StreamCallback onEnter, StreamActionCommand onDismiss,
            StreamInputHandler onFocus) {
        super(context);
        this.onKey = onKey; this.onBackspace = onBackspace; this.onEnter = onEnter; this.onDismiss = onDismiss;
        this.onFocus = onFocus;
        lastText = " ";
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setFocusableInTouchMode(true);
        // Alpha 0 and a transparent background hide the view, but it stays focusable in touch mode
        // so the soft keyboard can target it.
        setAlpha(0f);
        setBackgroundColor(0);
        // The buffer is seeded before the watcher is attached, so this first reset is not seen by
        // it.
        resetText();
        addTextChangedListener(new TextChangeWatcher(this, 0));
    }

    public final void resetText() {
        // Restores the text to a single space with the caret after it and syncs lastText.
        // updatingText is true only while this rewrite runs.
        updatingText = true; setText(" "); setSelection(1); lastText = " "; updatingText = false;
    }
}
