/*
 * Routes a finished PixelCopy by kind. Kind 0 passes the bitmap, or null on failure, to a
 * PrefsWriter. Any other kind puts a successful capture into the activity's existing entry in the
 * app's window map.
 */
package app.stream2

import android.graphics.Bitmap
import android.view.PixelCopy
import com.alvelix.client.App
import com.alvelix.client.StreamActivity

class PixelCopyListener(val target: Any, val bitmap: Bitmap, val kind: Int) : PixelCopy.OnPixelCopyFinishedListener {
	override fun onPixelCopyFinished(result: Int) {
		when (kind) {
			0 -> (target as PrefsWriter).invoke(if (result == PixelCopy.SUCCESS) bitmap else null)
			else -> {
				if (result != PixelCopy.SUCCESS) return
				val activity = target as StreamActivity
				val app = activity.application as App
				val winId = activity.winId; val dispId = activity.displayId
				// Entries are keyed by display id when there is one, else by window id.
				val key = if (dispId >= 0) "d:$dispId" else "w:$winId"
				// A missing key adds nothing, and an existing entry keeps its task id and title.
				app.windows[key]?.let { app.windows[key] = OpenWindow(it.taskId, it.title, bitmap) }
			}
		}
	}
}
