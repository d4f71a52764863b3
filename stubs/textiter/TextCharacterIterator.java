// Stand-in for ui-text's internal CharSequenceCharacterIterator over the text up to end; forwards to it.
package textiter;

import androidx.compose.ui.text.android.CharSequenceCharacterIterator;
import java.text.CharacterIterator;

public final class TextCharacterIterator implements CharacterIterator {
    private final CharSequenceCharacterIterator iterator;

    public TextCharacterIterator(CharSequence text, int end) {
        iterator = new CharSequenceCharacterIterator(text, 0, end);
    }

    @Override public char first() { return iterator.first(); }
    @Override public char last() { return iterator.last(); }
    @Override public char current() { return iterator.current(); }
    @Override public char next() { return iterator.next(); }
    @Override public char previous() { return iterator.previous(); }
    @Override public char setIndex(int position) { return iterator.setIndex(position); }
    @Override public int getBeginIndex() { return iterator.getBeginIndex(); }
    @Override public int getEndIndex() { return iterator.getEndIndex(); }
    @Override public int getIndex() { return iterator.getIndex(); }
    /**
     * This gives a copy of the wrapped CharSequenceCharacterIterator, not a TextCharacterIterator,
     * so casting the result to this class fails.
     */
    @Override public Object clone() { return iterator.clone(); }
}
