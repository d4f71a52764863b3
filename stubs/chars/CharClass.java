// Stand-in for ui-text's WordIterator.isPunctuation (internal to Kotlin); forwards to it.
package chars;

import androidx.compose.ui.text.android.selection.WordIterator;

public final class CharClass {
    private CharClass() {}

    public static boolean isWordChar(int codePoint) {
        return WordIterator.Companion.isPunctuation$ui_text_release(codePoint);
    }
}
