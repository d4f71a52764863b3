/*
 * Handles drags over the stream view. On a drop, it turns each clip item into a TimedAction and
 * passes them, with the drop point in stream coordinates, to the uploader's executor as a single
 * FrameSendTask. When a grab started by ActivityTask code 12 ends with no taker, it shows the
 * share bar again so the grab can be offered another way. The link between the two is
 * draggingGrabId, which code 12 sets and ACTION_DRAG_ENDED clears. Status messages go to the
 * uploader's connection callback.
 */
package app.stream2

import android.content.Context
import android.provider.OpenableColumns
import android.view.DragEvent
import android.view.View
import android.widget.TextView
import com.alvelix.client.StreamActivity
import java.io.ByteArrayInputStream

/**
 * Relays whatever is dropped onto the stream to the Mac at the drop point,
 * and offers a grab dragged off the Mac again when no app took it.
 */
class DropListener(val activity: StreamActivity) : View.OnDragListener {
    override fun onDrag(view: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // Only drags that carry some typed content are of interest.
                val description = event.clipDescription
                // Returning false at DRAG_STARTED means this view gets no further events for that
                // drag.
                if (description == null || description.mimeTypeCount <= 0) return false
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
            }
            DragEvent.ACTION_DROP -> {
                // The dropIntoMac preference defaults to true. When it is false, the drop is
                // rejected.
                if (!activity.getSharedPreferences("beam", Context.MODE_PRIVATE).getBoolean("dropIntoMac", true))
                    return false
                // Requested so the activity may read content URIs offered by other apps.
                activity.requestDragAndDropPermissions(event)
                // A drop without clip data is still consumed.
                val clip = event.clipData ?: return true
                val sender = activity.uploader
                val x = activity.screenXToStream(event.x)
                val y = activity.screenYToStream(event.y)
                // The sequence number is taken before any item is read, so a drop that fails later
                // still uses up an id.
                val id = sender.sequence++
                val items = ArrayList<TimedAction>()
                // Only the first 64 items are read. Any further items are ignored.
                val n = minOf(clip.itemCount, 64)
                for (i in 0 until n) {
                    val item = clip.getItemAt(i)
                    val uri = item.uri
                    val context = sender.activity
                    if (uri != null) {
                        val cr = context.contentResolver
                        // The name falls back to the last path segment, or "file". The provider
                        // query below may replace both the name and the size.
                        var name = uri.lastPathSegment ?: "file"
                        var size = -1L
                        runCatching {
                            cr.query(uri, null, null, null, null)?.use { cur ->
                                if (cur.moveToFirst()) {
                                    val n0 = cur.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                    if (n0 >= 0) cur.getString(n0)?.let { name = it }
                                    val s0 = cur.getColumnIndex(OpenableColumns.SIZE)
                                    if (s0 >= 0 && !cur.isNull(s0)) size = cur.getLong(s0)
                                }
                            }
                        }
                        val drop = run {
                            if (size < 0) {
                                // The provider gave no size; ask the file descriptor instead.
                                val len = runCatching {
                                    cr.openAssetFileDescriptor(uri, "r")?.use { it.length }
                                }.getOrNull()
                                // Returning null from this run block makes the whole drop fail at
                                // the null check below. One unreadable file abandons every item in
                                // the drop.
                                if (len == null || len < 0) return@run null
                                size = len
                            }
                            val mime = runCatching { cr.getType(uri) }.getOrNull() ?: ""
                            // Images get type 2 and other files type 0. The input stream is opened
                            // only when the action's lambda runs.
                            TimedAction(if (mime.startsWith("image/")) 2 else 0, name, size) {
                                cr.openInputStream(uri)
                            }
                        }
                        if (drop == null) {
                            sender.connection.invoke("Couldn't read that file")
                            return true
                        }
                        items.add(drop)
                    } else {
                        val txt = item.coerceToText(context)?.toString() ?: ""
                        if (txt.isNotEmpty()) {
                            // The size is the UTF-8 byte count, not the character count. For
                            // example, "héllo" has 5 characters but 6 bytes.
                            val b = txt.toByteArray(Charsets.UTF_8)
                            val url = txt.startsWith("http://") || txt.startsWith("https://")
                            items.add(
                                TimedAction(
                                    if (url) 3 else 1,
                                    if (url) txt else "text.txt",
                                    b.size.toLong()
                                ) { ByteArrayInputStream(b) }
                            )
                        }
                    }
                }
                if (items.isEmpty()) {
                    sender.connection.invoke("Nothing to drop")
                    return true
                }
                // One item gives "Dropping 1 item…"; three give "Dropping 3 items…".
                sender.connection.invoke("Dropping " + items.size + " item" + (if (items.size != 1) "s" else "") + "\u2026")
                sender.net.execute(FrameSendTask(sender, id, items, x, y, 0))
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // Only drags started by code 12 in ActivityTask have a grab id here.
                val grabId = activity.draggingGrabId
                if (grabId != null) {
                    activity.draggingGrabId = null
                    // The grab found no taker: offer it again from the share bar.
                    if (!event.result) {
                        // pendingShareId is set even if the writer is gone, so code 17 can still
                        // close it later.
                        activity.pendingShareId = grabId
                        val grab = WriterRegistry.getWriter(grabId)
                        if (grab != null) {
                            val bar = activity.shareBar
                            if (bar != null) {
                                val handler = activity.handler
                                val hide = activity.hideShareBar
                                // The pending hide is removed before a new 8-second one is posted,
                                // so every failed drop restarts the timer.
                                handler.removeCallbacks(hide)
                                (bar.getChildAt(0) as TextView).text = "Couldn't drop \u201c${grab.filterTag}\u201d"
                                bar.visibility = View.VISIBLE
                                bar.setOnClickListener(ShareClickListener(bar, activity, grabId, grab))
                                handler.postDelayed(hide, 8000)
                            }
                        }
                    }
                }
            }
        }
        // True is returned for all other actions, including DRAG_LOCATION, so the view keeps
        // receiving events for the drag.
        return true
    }
}
