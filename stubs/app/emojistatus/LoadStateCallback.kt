// Stand-in for the InitCallback in ui-text's DefaultImpl.getFontLoadState: sets the state once emoji2 has loaded.
package app.emojistatus

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat

/**
 * Unlike ui-text's callback, owner is never read and onFailed is not overridden, so a failed load
 * changes nothing here.
 */
class LoadStateCallback(private val state: MutableState<Boolean>, private val owner: Any) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
    }
}
