// Stand-in for emoji2's private EmojiCompat.ListenerDispatcher: tells each init callback the load state.
package app.emoji

import androidx.emoji2.text.EmojiCompat

class CallbackDispatch(
    private val callbacks: Collection<EmojiCompat.InitCallback>,
    private val loadState: Int,
    private val throwable: Throwable?,
) : Runnable {
    override fun run() {
        for (callback in callbacks) {
            if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) callback.onInitialized() else callback.onFailed(throwable)
        }
    }
}
