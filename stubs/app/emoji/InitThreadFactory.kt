// Stand-in for the thread factory of emoji2's ConcurrencyHelpers.createBackgroundPriorityExecutor (package-private).
package app.emoji

import android.os.Process
import java.util.concurrent.ThreadFactory

class InitThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, name)
        // As in emoji2: the Process priority constant is handed to Thread.setPriority.
        thread.priority = Process.THREAD_PRIORITY_BACKGROUND
        return thread
    }
}
