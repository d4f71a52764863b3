// Stand-in for emoji2's EmojiCompat as its inlined registerInitCallback reaches it (lock, state, callback list and
// main handler are private there): the real EmojiCompat keeps the load state and takes the callbacks.
package app.emoji

import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompat
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class EmojiRegistry private constructor(private val emojiCompat: EmojiCompat) {
    /**
     * A fresh lock for each EmojiRegistry, not EmojiCompat's private init lock, so holding it
     * never blocks EmojiCompat.
     */
    val lock: ReadWriteLock = ReentrantReadWriteLock()
    val state: Int get() = emojiCompat.loadState
    val callbacks = Callbacks()
    val handler = Handler(Looper.getMainLooper())

    fun loadState(): Int = emojiCompat.loadState

    inner class Callbacks {
        fun add(callback: EmojiCompat.InitCallback) {
            emojiCompat.registerInitCallback(callback)
        }
    }

    companion object {
        fun get(): EmojiRegistry = EmojiRegistry(EmojiCompat.get())
    }
}
