// Stand-in for the load lambda of emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: its doLoad on the executor.
package app.emoji

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import app.adapter.MultiTypeAdapter
import java.util.concurrent.ThreadPoolExecutor

class InitJob(
    private val loader: MultiTypeAdapter,
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            val config = DefaultEmojiCompatConfig.create(loader.target as Context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            config.setLoadingExecutor(executor)
            // Config.getMetadataRepoLoader is protected; emoji2 calls it from its own package.
            val getter = EmojiCompat.Config::class.java.getDeclaredMethod("getMetadataRepoLoader")
            getter.isAccessible = true
            (getter.invoke(config) as EmojiCompat.MetadataRepoLoader).load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                override fun onLoaded(metadataRepo: MetadataRepo) {
                    try {
                        callback.onLoaded(metadataRepo)
                    } finally {
                        executor.shutdown()
                    }
                }

                override fun onFailed(throwable: Throwable?) {
                    try {
                        callback.onFailed(throwable)
                    } finally {
                        executor.shutdown()
                    }
                }
            })
        } catch (t: Throwable) {
            callback.onFailed(t)
            executor.shutdown()
        }
    }
}
