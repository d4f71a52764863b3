package app.stream2

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import com.alvelix.client.App
import com.alvelix.client.StreamActivity
import kotlin.math.roundToInt

/**
 * Opens stream windows, focusing the task that already shows one where possible.
 */
object WindowLauncher {

    /** Reuse an existing task if it is still alive. */
    @JvmStatic
    fun bringToFront(ctx: Activity, taskId: Int): Boolean {
        val tasks = ctx.getSystemService(ActivityManager::class.java)?.appTasks ?: return false
        val match = tasks.firstOrNull {
            // Reading taskInfo of a task that has gone away can throw. That counts as no match.
            runCatching { it.taskInfo.taskId }.getOrNull() == taskId
        }
        match?.moveToFront()
        return match != null
    }

    /**
     * Launch or focus a `StreamActivity`.
     *
     * @param winId     window to show; keys the task when [displayId] < 0
     * @param displayId display to show; ≥0 keys the task by display
     * @param ratio     width/height; ≤0 leaves the launch bounds unset
     */
    fun launch(
        activity: Activity,
        host: String,
        port: Int,
        winId: Long = -1L,
        displayId: Long = -1L,
        title: String,
        ratio: Float,
        multiTask: Boolean
    ) {
        val app = activity.applicationContext as App
        // Display windows and app windows get separate keys, e.g. displayId 2 gives "d:2";
        // displayId -1 with winId 7 gives "w:7".
        val key = if (displayId >= 0) "d:${displayId}" else "w:${winId}"

        /* ---------- focus existing task ---------- */
        app.windows[key]?.let { prev ->
            if (bringToFront(activity, prev.taskId)) return
            // The stored task no longer exists, so its entry is dropped and a new window is
            // launched below.
            app.windows.remove(key)
        }

        /* ---------- build intent ---------- */
        val it = Intent(activity, StreamActivity::class.java).apply {
            // Each key gets its own data URI, so intents for different windows are not treated as
            // the same document.
            data = Uri.parse("beam://window/$key")

            var flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            if (multiTask) {
                flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT
            }
            addFlags(flags)

            putExtra("host", host)
            putExtra("port", port)
            putExtra("winId", winId)
            putExtra("displayId", displayId)
            putExtra("title", title)
        }

        /* ---------- optional launch bounds ---------- */
        val opts = ActivityOptions.makeBasic()
        // Only a positive ratio sets launch bounds. Otherwise the system chooses the window size.
        if (!(ratio <= 0f)) {
            val bounds: Rect = activity.windowManager.currentWindowMetrics.bounds
            var w = bounds.width() * 0.6f
            var h = bounds.height() * 0.6f
            val wr = w / ratio
            // Shrinks one side so the box keeps the ratio. E.g. 2000x1000 with ratio 16/9: w=1200,
            // h=600, wr=675>600, so w≈1067 and h=600, and the box is centred at left≈467, top=200.
            if (wr > h) w = h * ratio else h = wr
            val left = bounds.left + ((bounds.width() - w) / 2f).roundToInt()
            val top = bounds.top + ((bounds.height() - h) / 2f).roundToInt()
            opts.setLaunchBounds(
                Rect(
                    left,
                    top,
                    left + w.roundToInt(),
                    top + h.roundToInt()
                )
            )
        }

        activity.startActivity(it, opts.toBundle())
    }

    /**
     * Java callers pass a default-arguments mask: bit 8 leaves [winId] at -1 and bit 16 leaves
     * [displayId] at -1, whatever value stands in the argument.
     */
    @JvmStatic
    fun launch(
        activity: Activity,
        host: String,
        port: Int,
        winId: Long,
        displayId: Long,
        title: String,
        ratio: Float,
        multiTask: Boolean,
        mask: Int
    ) {
        launch(
            activity, host, port,
            if (mask and 8 != 0) -1L else winId,
            if (mask and 16 != 0) -1L else displayId,
            title, ratio, multiTask
        )
    }
}
