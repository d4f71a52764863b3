/*
 * Runs one of a set of small jobs for the stream screen, picked by a numeric code, so one Runnable
 * class can be posted to the activity's handler or executor for each of them. Some codes queue
 * others: code 8 posts code 5 to withdraw a stream request and hands the new rectangle to
 * StreamRectTask, code 11 posts code 18 after 120 ms, and the fallback branch re-arms the
 * activity's settleViewport callback. The codes read and write shared activity state such as
 * inputState, pendingTransfer, draggingGrabId, pendingShareId and paused. Session sends are
 * wrapped in runCatching, so an exception during a send is swallowed and does not end the task.
 */
package app.stream2

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.PixelCopy
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.beam.ConnectTask
import app.beam.PacketBuffer
import com.alvelix.client.GrabProvider
import com.alvelix.client.StreamActivity
import java.io.File
import kotlin.math.abs
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * The code picks the job, and any value not matched below falls through to the settle-timer branch
 * at the end.
 */
class ActivityTask(val activity: StreamActivity, val code: Int) : Runnable {
    override fun run() {
        when (code) {
            // Clears old files from the cache's "grabs" directory and ignores any failure.
            0 -> runCatching { WriterRegistry.deleteStaleFiles(File(activity.cacheDir, "grabs")) }
            1 -> runCatching {
                activity.session?.sendBackground(false)
                // Sends an empty frame of type 37 after the background flag. Code 2 sends the same
                // frame on its own.
                activity.session?.sendFrame(ByteArray(0), 37)
            }
            2 -> runCatching { activity.session?.sendFrame(ByteArray(0), 37) }
            3 -> runCatching { activity.session?.sendBackground(true) }
            4 -> activity.updateCursorPosition()
            5 -> runCatching {
                // An all-zero rectangle withdraws the stream request.
                activity.session?.sendFrame(PacketBuffer().apply {
                    writeShort(0); writeShort(0); writeShort(0); writeShort(0)
                }.toByteArray(), 108)
            }
            6 -> activity.requestStreamResize(true)
            7 -> activity.scrollFocusIntoView()
            8 -> {
                val info = activity.streamInfo
                // Does nothing unless stream info exists, a display is selected, the desktop width
                // is known and the stage has been laid out.
                if (info != null && activity.displayId >= 0L && info.fullW > 0 && activity.stage.width != 0) {
                    // Scales below 1 are treated as 1, so the division by k never uses zero or a
                    // negative number.
                    val k = if (info.scale >= 1) info.scale else 1
                    // Maps the stage's corners into stream coordinates, then divides by k to get
                    // the visible rectangle in desktop units.
                    val x0 = activity.screenXToStream(0f) / k
                    val y0 = activity.screenYToStream(0f) / k
                    val x1 = activity.screenXToStream(activity.stage.width.toFloat()) / k
                    val y1 = activity.screenYToStream(activity.stage.height.toFloat()) / k
                    // Never request less than 64 on a side.
                    val wRaw = x1 - x0; val hRaw = y1 - y0
                    val w = if (wRaw < 64) 64 else wRaw
                    val h = if (hRaw < 64) 64 else hRaw
                    // Ask for a 15% margin around the visible area, clipped to the desktop.
                    val mx = (w * 0.15f).roundToInt()
                    val my = (h * 0.15f).roundToInt()
                    val rx = if (x0 - mx < 0) 0 else x0 - mx
                    val ry = if (y0 - my < 0) 0 else y0 - my
                    var rw = w + 2 * mx
                    // Only the right and bottom edges shorten the size. When rx or ry was clamped
                    // to 0, the width or height is left as computed.
                    if (rx + rw > info.fullW) rw = info.fullW - rx
                    var rh = h + 2 * my
                    if (ry + rh > info.fullH) rh = info.fullH - ry
                    // Close to the whole desktop: withdraw the request instead.
                    if (rw >= info.fullW * 0.92f && rh >= info.fullH * 0.92f) {
                        // The withdrawal is posted only when a request is active, so repeated
                        // near-full views do not resend it.
                        if (activity.inputState != null) {
                            activity.inputState = null
                            activity.executor.execute(ActivityTask(activity, 5))
                        }
                        return
                    }
                    // Changes under 8% keep the current request.
                    activity.inputState?.let {
                        val dx = (it.w * 0.08f).roundToInt()
                        val dy = (it.h * 0.08f).roundToInt()
                        if (abs(rx - it.x) < dx && abs(ry - it.y) < dy &&
                            abs(rw - it.w) < dx && abs(rh - it.h) < dy) return
                    }
                    // Stored before anything is sent, so the next code 8 run compares against this
                    // rectangle.
                    activity.inputState = Viewport(rx, ry, rw, rh)
                    // Keep a copy of what is on screen to show while the stream switches.
                    if (activity.surfaceReady && activity.surfaceView.width > 0 && activity.surfaceView.height > 0) {
                        val bitmap = Bitmap.createBitmap(
                            activity.surfaceView.width, activity.surfaceView.height,
                            Bitmap.Config.ARGB_8888
                        )
                        // The surface's margins and size are captured at request time and passed
                        // to BackdropCopyListener along with the bitmap.
                        val params = activity.surfaceView.layoutParams as FrameLayout.LayoutParams
                        val leftMargin = params.leftMargin
                        val topMargin = params.topMargin
                        val width = params.width
                        val height = params.height
                        runCatching {
                            // The copy is asynchronous and its result arrives on activity.handler.
                            // An exception thrown by the request itself is ignored.
                            PixelCopy.request(
                                activity.surfaceView, bitmap,
                                BackdropCopyListener(activity, bitmap, width, height, leftMargin, topMargin),
                                activity.handler
                            )
                        }
                    }
                    // The rectangle is passed as IntRef holders built by intRef.
                    activity.executor.execute(StreamRectTask(activity, intRef(rx), intRef(ry), intRef(rw), intRef(rh)))
                }
            }
            9 -> activity.scheduleReconnect()
            10 -> {
                // Clears the pending retry, then reconnects unless the activity has been
                // destroyed.
                activity.pendingRetry = null
                if (!activity.destroyed) {
                    activity.overlayText.text = "Reconnecting\u2026"
                    activity.connect()
                }
            }
            // After 120 ms, code 18 unpauses the stream and hides the backdrop.
            11 -> activity.handler.postDelayed(ActivityTask(activity, 18), 120)
            12 -> {
                // Acts only while the gesture is still undecided. A long press after the gesture
                // has become a pan or drag is ignored.
                if (activity.keyboardState != PanGestureState.UNDECIDED) return
                val g = activity.pendingTransfer
                if (g != null && g.status == 1) {
                    // A grab from the Mac is ready: lift it out as a system drag.
                    activity.pendingTransfer = null
                    // Recorded so that DropListener's ACTION_DRAG_ENDED can tell this drag apart
                    // and check whether anyone accepted it.
                    activity.draggingGrabId = g.id
                    activity.stage.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    val uri = GrabProvider.grabUri(activity, g.id)
                    // The clip carries the grab's URI from GrabProvider, labelled with the grab's
                    // message.
                    val clip = ClipData.newUri(activity.contentResolver, g.message, uri)
                    val stage = activity.stage
                    val title = g.message
                    val density = activity.resources.displayMetrics.density
                    // The drag shadow: the title on a rounded dark card.
                    val label = TextView(activity)
                    label.text = title
                    label.maxLines = 2
                    label.ellipsize = TextUtils.TruncateAt.MIDDLE
                    label.setTextColor(Color.WHITE)
                    label.textSize = 13f
                    label.gravity = Gravity.CENTER
                    // The padding is 12 dp horizontally and 10 dp vertically. The corner radius
                    // reuses the horizontal padding.
                    val padH = (12 * density).toInt()
                    val padV = (10 * density).toInt()
                    label.setPadding(padH, padV, padH, padV)
                    val background = GradientDrawable()
                    background.cornerRadius = padH.toFloat()
                    background.setColor(-434102240)
                    background.setStroke((1 * density).toInt(), 872415231)
                    label.background = background
                    // The shadow view is never attached to a window, so it has to be measured and
                    // laid out by hand: at most 180 dp wide, with unrestricted height.
                    label.measure(
                        View.MeasureSpec.makeMeasureSpec((180 * density).toInt(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    label.layout(0, 0, label.measuredWidth, label.measuredHeight)
                    // DRAG_FLAG_GLOBAL lets other apps receive the drop, and
                    // DRAG_FLAG_GLOBAL_URI_READ grants them read access to the URI.
                    val ok = stage.startDragAndDrop(
                        clip, View.DragShadowBuilder(label), null,
                        View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ
                    )
                    // On refusal, the grab id is cleared, the writer is closed and status 0 is
                    // reported. On success, status 1 is reported and draggingGrabId stays set
                    // until the drag ends.
                    if (!ok) {
                        AppLog.log("${activity.describeTarget()} grab ${g.id}: drag refused by the system")
                        activity.draggingGrabId = null
                        WriterRegistry.closeWriter(g.id)
                        activity.executor.execute(SendTimestampTask(activity, g, 0))
                    } else {
                        AppLog.log("${activity.describeTarget()} lifted '${g.message}' (${g.size} bytes) off the Mac")
                        activity.executor.execute(SendTimestampTask(activity, g, 1))
                    }
                    return
                }
                // A grab with status 2 is cancelled without starting any drag.
                if (g != null && g.status == 2) {
                    activity.cancelTransfer()
                    return
                }
                // With no ready grab, the long press instead starts a mouse drag on the remote
                // side at the last touch point.
                activity.cancelTransfer()
                activity.keyboardState = PanGestureState.DRAG
                activity.stage.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                val fx = activity.screenXToStream(activity.lastTouchX)
                val fy = activity.screenYToStream(activity.lastTouchY)
                activity.setCursorPosition(fx, fy)
                activity.sendMouse(0, fx, fy) // button down
                activity.sendMouse(1, fx, fy) // move marks it a drag
            }
            // Codes 13 and 16 send window actions 0 and 1 for the current winId.
            13 -> runCatching { activity.session?.sendWindowAction(0, activity.winId) }
            14 -> runCatching { activity.session?.requestAgentUpdate() }
            15 -> activity.updateDiagnostics()
            16 -> runCatching { activity.session?.sendWindowAction(1, activity.winId) }
            17 -> {
                // Hides the share bar and closes the writer of the grab that DropListener offered
                // there.
                activity.shareBar?.visibility = View.GONE
                activity.pendingShareId?.let { WriterRegistry.closeWriter(it) }
                activity.pendingShareId = null
            }
            18 -> {
                // Ends the pause and drops the backdrop image that was shown while the stream
                // switched.
                activity.paused = false
                activity.backdropView.visibility = View.GONE
                activity.backdropView.setImageDrawable(null) // hand the bitmap back
            }
            19 -> {
                // Skipped once the activity is destroyed or if a network has come back (network is
                // non-null again).
                if (activity.destroyed) return
                if (activity.network != null) return
                AppLog.log("${activity.describeTarget()} network lost — treating as connection lost")
                activity.session?.let {
                    // Runs ConnectTask code 7 on the current session, if there is one, before
                    // scheduling a reconnect.
                    activity.executor.execute(ConnectTask(it, 7))
                }
                activity.scheduleReconnect()
            }
            20 -> {
                // Set first, so later code 10 and code 19 runs stop early.
                activity.destroyed = true
                activity.pendingRetry?.let { activity.handler.removeCallbacks(it) }
                activity.overlayReconnect.visibility = View.GONE
                activity.overlay.visibility = View.VISIBLE
                // The close countdown starts from 4.
                StreamActivity.tickCloseCountdown(activity, intRef(4))
            }
            21 -> activity.scheduleReconnect()
            22 -> {
                // Brief flash for an alert, if enabled.
                if (activity.getSharedPreferences("beam", Context.MODE_PRIVATE)
                        .getBoolean("flashAlerts", true)
                ) {
                    activity.bellFlash.animate().cancel()
                    // Any running fade is cancelled first, so a rapid second alert restarts at
                    // 0.85 alpha and fades out over 320 ms.
                    activity.bellFlash.alpha = 0.85f
                    activity.bellFlash.animate().alpha(0f).setDuration(320).start()
                }
            }
            else -> {
                // Re-armed on every call; runs once things have been quiet for 300 ms.
                if (activity.displayId < 0L) return
                // Removing the callback before posting it keeps at most one settle callback
                // pending.
                activity.handler.removeCallbacks(activity.settleViewport)
                activity.handler.postDelayed(activity.settleViewport, 300)
            }
        }
    }
}

// The rectangle and countdown tasks take their numbers as IntRef holders.
private fun intRef(value: Int): Ref.IntRef {
    // The value is stored in the holder's element field.
    val ref = Ref.IntRef()
    ref.element = value
    return ref
}
