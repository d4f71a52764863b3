/*
 * Watches text edits in one of two ways, chosen by kind. For kind 0 the view is a HiddenInputView,
 * and after each edit its text is diffed against the previous text. Deleted characters become
 * backspace callbacks, typed characters are grouped into strings or mapped to single key
 * callbacks, and newlines trigger the dismiss callback. Any other kind enables the view and sets
 * its text colour according to whether the text is blank. Only afterTextChanged acts; the other
 * two callbacks return at once.
 */
package app.stream2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Responsible for: Forwards edits of a hidden input view as key events, or enables a view only while the text is not blank.
public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    public final TextView view;

    public TextChangeWatcher(TextView tv, int kind) {
        this.kind = kind;
        this.view = tv;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {
        switch (kind) {
            case 0: {
            return;
            }
            default: return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int i2, int i3, int i4){
        switch (kind) {
            case 0: {
            return;
            }
            default: return;
        }
    }
    /**
     * Sends the collected plain characters as one string and empties the buffer. An empty buffer
     * sends nothing, so two calls in a row send only once.
     */
    public static final void flushBuffer(StringBuilder buffer, HiddenInputView inputView) {
        if (buffer.length() > 0) {
            inputView.onKey.invoke(buffer.toString());
            buffer.setLength(0);
        }
    }
    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
            HiddenInputView inputView = (HiddenInputView)view;
            // Edits made while updatingText is set are skipped entirely, leaving lastText
            // unchanged.
            if (inputView.updatingText)
                return;

            String currentText = s != null ? s.toString() : "";

            // An emptied field sends one backspace, resets the text and returns before lastText is
            // updated.
            if (currentText.length() == 0) {

                inputView.onBackspace.invoke();
                inputView.resetText();
                return;
            }

            String lastText = inputView.lastText;

            // Length of the prefix shared with the previous text
            int prefixLength = 0;

            // Example: lastText "hello" and current "help" share "hel", so prefixLength is 3 and
            // deletions is 5 - 3 = 2 backspaces; the new tail "p" is then typed.
            while (prefixLength < currentText.length() && prefixLength < lastText.length() && currentText.charAt(prefixLength) == lastText.charAt(prefixLength)) {
                prefixLength++;
            }
            int deletions = inputView.lastText.length() - prefixLength;

            int index2 = 0;

            while (index2 < deletions) {
                inputView.onBackspace.invoke();
                index2++;
            }

            // Holds the characters added after the shared prefix, which are the ones still to be
            // typed.
            String removed = currentText.substring(prefixLength);
            Intrinsics.checkNotNullExpressionValue(removed, "substring(...)");
            if (removed.length() > 0) {

                StringBuilder buffer = new StringBuilder();

                int len = removed.length();
                int index3 = 0;

                while (index3 < len) {

                    char charValue = removed.charAt(index3);
                    if (charValue == '\n') {

                        flushBuffer(buffer, inputView);

                        inputView.onDismiss.invoke();

                    } else {
                        Character c = Character.valueOf(charValue);
                        // A null result means the character is buffered as plain text. Otherwise
                        // pending text is flushed first so events keep their typing order, and
                        // then the pair's two values go to onEnter.
                        Pair keyResult = (Pair) inputView.onFocus.invoke(c);

                        if (keyResult == null) {

                            buffer.append(charValue);
                        } else {

                            flushBuffer(buffer, inputView);
                            Object reg = keyResult.getFirst();

                            Object ucv = keyResult.getSecond();
                            inputView.onEnter.invoke(reg, ucv);
                        }
                    }
                    index3++;
                }

                flushBuffer(buffer, inputView);
            }

            inputView.lastText = currentText;

            // Once the field holds more than 200 characters, resetText is called, after lastText
            // has already been recorded.
            if (currentText.length() > 200) {
                inputView.resetText();
            }
            
            return;
            }
            default: {
            TextView textView = view;
            
            // Null or whitespace-only text counts as blank, so "  " disables the view and "a"
            // enables it.
            boolean isEmpty = true; if (s != null && !StringsKt.isBlank(s)) isEmpty = false;

            textView.setEnabled(!isEmpty);

            // One colour constant is used for the enabled state and the other for the disabled
            // state.
            textView.setTextColor(!isEmpty ? -16087809 : 1711965439);
            
            return;
            }
        }
    }
}
