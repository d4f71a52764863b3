/*
 * Shows one remote window or display streamed from an agent on another machine, building its whole
 * view tree in code and feeding the stream's video into a SurfaceView through a VideoDecoder.
 * Network, decoding-start and input work goes to a single-thread executor in submission order,
 * while UI changes run on the main looper through handler, runOnUiThread or view posts; fields
 * touched from both sides are volatile. Geometry comes in two layers: applyStreamLayout fits the
 * remote screen into the stage (fitScale, fitOffsetX/Y), and zoom with translationX/Y pans the
 * canvas on top. screenXToStream and screenYToStream invert both layers for input. connect()
 * replaces the session and resets handshake and resize state, scheduleReconnect retries with
 * growing delays, and onDestroy unregisters, stops the decoder and closes the session before
 * shutting the executor down.
 */
package com.alvelix.client

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.beam.CursorImage
import app.beam.FocusInput
import app.beam.ConnectTask as SessionTask
import app.beam.StreamConfig
import app.beam.TransportSession
import app.adapter.MultiTypeAdapter as ConnectionListener
import codec.splitParameterSets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jobs.ResizeJob
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.stream2.ActivityTask
import app.stream2.AppLog
import app.stream2.ClickListener
import app.stream2.ActionTask as DismissAndRun
import app.stream2.DropListener
import app.stream2.StreamSession as DropUploader
import app.stream2.FilePickerDialog
import app.stream2.HiddenInputView
import app.stream2.StreamCallback as InputCallback
import app.stream2.KeyCodeMap
import app.stream2.NetworkWatcher
import app.stream2.OpenWindow
import app.stream2.StreamTaskCloser as OpenWindowAction
import app.stream2.ResizeAnimListener as PanAnimationListener
import app.stream2.PanGestureState
import app.stream2.SessionState as GrabRequest
import app.stream2.PickerPopup
import stream.PointerEventTask
import app.stream2.ScrollZoomState
import app.stream2.SendInputTask
import app.stream2.SessionState
import app.stream2.PixelCopyListener as SnapshotListener
import app.stream2.StageLayoutListener
import app.stream2.ConnectTask as StartSessionTask
import app.stream2.DeferredAction as StatsTicker
import app.stream2.StreamActionCommand as StreamAction
import app.stream2.StreamClickListener
import app.stream2.StreamControls
import app.stream2.StreamInputHandler as StreamHandler
import app.stream2.StreamTouchListener
import app.stream2.SurfaceCallback
import app.stream2.VideoDecoder
import app.stream2.ClickHandler as ViewClickListener
import app.stream2.WindowInsetsListener
import app.stream2.WriterRegistry
import app.stream2.Viewport
import app.beam.tasks.DispatchRunnable
import app.stream.StreamViews.populateDeviceList as addWindowCards
import app.stream.StreamViews.iconButton

class StreamActivity : ComponentActivity() {
    /**
     * Every session, resize, input and snapshot task runs here one at a time, in the order queued.
     * Because there is one thread, a close queued before a start always finishes first. After
     * onDestroy calls shutdown, further execute calls are rejected.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Replaced on every connect(); the previous instance is closed by a task queued ahead of the
     * new session's start.
     */
    @JvmField var session: TransportSession? = null
    /**
     * Cleared by connect() together with streamReady; volatile so a value written on the executor
     * or network side is seen on the main thread.
     */
    @JvmField @Volatile var helloReceived = false
    @Volatile var streamReady = false
    @JvmField @Volatile var statusText = "Connect to a Mac to check its Agent."
    lateinit var decoder: VideoDecoder
    /**
     * Bound to the main looper. Reconnect retries, the stats ticker and the close countdown are
     * posted here, and onDestroy clears everything still pending on it.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    lateinit var root: FrameLayout
    lateinit var content: LinearLayout
    lateinit var chromeStrip: LinearLayout
    lateinit var stripTitle: TextView
    lateinit var stage: FrameLayout
    lateinit var canvas: FrameLayout
    lateinit var surfaceView: SurfaceView
    lateinit var backdropView: ImageView
    lateinit var cursorView: ImageView
    lateinit var fabWindows: ImageView
    lateinit var fabMenu: ImageView
    lateinit var fabKeyboard: ImageView
    lateinit var bellFlash: View
    lateinit var diagnostics: TextView

    /**
     * fps and bitrateMbps are the values updateDiagnostics prints in the stats line.
     */
    var frameCount = 0
    var byteCount = 0L
    var windowStart = 0L
    var fps = 0
    var bitrateMbps = 0.0

    lateinit var overlay: LinearLayout
    lateinit var overlayText: TextView
    lateinit var overlayReconnect: Button

    /**
     * Read from the launching intent in onCreate; 9999 is also the default used there when the
     * intent has no port.
     */
    @JvmField
    var host = ""
    @JvmField
    var port = 9999
    /**
     * -1 means unset. A displayId of 0 or more switches the whole activity to display mode: it
     * changes the App.windows key, the diagnostics mode, describeTarget, and turns off
     * requestStreamResize.
     */
    @JvmField
    var winId = -1L
    @JvmField
    var displayId = -1L
    var windowTitle = "beam"

    /**
     * Null until a stream configuration is known. Cursor, resize, layout, decode and
     * coordinate-mapping methods return early or return 0 while it is null.
     */
    @JvmField @Volatile var streamInfo: StreamConfig? = null
    @JvmField
    @Volatile var surfaceReady = false
    /**
     * The frame waiting for the decoder to start; decodePendingFrame consumes it once the surface
     * is ready and the decoder is idle, and connect() drops it.
     */
    var pendingFrameData: ByteArray? = null
    /**
     * Wall-clock time of the last keyframe request that was actually sent; only accepted requests
     * move it.
     */
    var lastRequestTime = 0L

    /**
     * The nth retry waits backoffSeconds[min(n, 8)] seconds, so the first four wait 4 s and every
     * retry from the ninth on waits 30 s.
     */
    val backoffSeconds = intArrayOf(4, 4, 4, 4, 6, 9, 13, 20, 30)
    var retryCount = 0
    /**
     * Set in onDestroy so a reconnect triggered afterwards does nothing.
     */
    @JvmField
    @Volatile var destroyed = false
    /**
     * At most one retry is posted at a time; both scheduleReconnect and showReconnecting remove
     * the old one before going on.
     */
    @JvmField
    var pendingRetry: ActivityTask? = null

    var connectivity: ConnectivityManager? = null
    var networkCallback: NetworkWatcher? = null
    @JvmField
    var network: Network? = null
    var pendingList: ArrayList<Any>? = null
    @JvmField
    val networkTypes = listOf(1 to "wifi", 0 to "cellular", 3 to "ethernet", 4 to "vpn")
    @JvmField
    val connectTimeout = 2000L
    @JvmField
    val reconnectDelay = 3000L

    /**
     * Set by applyStreamLayout: a remote pixel p lands at p * fitScale + fitOffset in unzoomed
     * stage pixels.
     */
    @JvmField
    @Volatile var fitScale = 1f
    @Volatile var fitOffsetX = 0f
    @Volatile var fitOffsetY = 0f
    /**
     * Applied to the canvas, whose pivot is its top-left corner, so a canvas point c appears at c
     * * zoom + translation. Translations stay between minPanX/minPanY and 0 whenever they are
     * clamped.
     */
    @JvmField
    var zoom = 1f
    @JvmField
    var translationX = 0f
    @JvmField
    var translationY = 0f
    /**
     * Cancelled before a new pan animation starts so two animators never write the translation at
     * once.
     */
    @JvmField
    var panAnimator: ValueAnimator? = null

    /**
     * Both come from window insets. The keyboard inset used for panning is max(0, imeBottom -
     * systemBarBottom) plus the 52 dp key bar.
     */
    var imeBottom = 0
    var systemBarBottom = 0
    /**
     * Rectangle of the focused remote text input in points; it is multiplied by config.scale to
     * get remote pixels.
     */
    @JvmField var focusRegion: FocusInput? = null
    @JvmField var lastFocusRect: String? = null
    var lastScrollX = 0
    var lastScrollY = 0

    /**
     * Caps on the requested window size; requestStreamResize(true) lifts them back to
     * Int.MAX_VALUE.
     */
    var maxWidth = Int.MAX_VALUE
    var maxHeight = Int.MAX_VALUE
    var pendingResizeCount = 0
    /**
     * The last size sent. connect() zeroes it so the first resize after a reconnect is never
     * treated as a duplicate and always goes out.
     */
    @JvmField
    var requestedWidth = 0
    @JvmField
    var requestedHeight = 0
    @Volatile var resizeAcknowledged = false
    @JvmField val layoutTask = ActivityTask(this, 6)

    @JvmField
    var menuPopup: PickerPopup? = null
    @JvmField
    var windowsPopup: PickerPopup? = null
    @JvmField
    var keyboardPopup: PickerPopup? = null

    /**
     * Keyed by remote window id; dismissWindowDialog removes the entry before dismissing.
     */
    @JvmField val thumbnailViews = LinkedHashMap<Long, ImageView>()
    @JvmField val menuShownIds = LinkedHashSet<Long>()
    @JvmField val dialogs = LinkedHashMap<Long, AlertDialog>()
    lateinit var uploader: DropUploader
    @JvmField var pendingDialog: FilePickerDialog? = null
    /**
     * -1 means no file dialog is pending.
     */
    @JvmField var pendingDialogId = -1L

    /**
     * Latest cursor shape; its hotX/hotY are subtracted so the hotspot, not the image corner, sits
     * on the cursor position.
     */
    @JvmField
    var cursorFrame: CursorImage? = null
    var cursorX = 0
    var cursorY = 0
    lateinit var keyField: HiddenInputView
    lateinit var keyboardBar: StreamControls
    @JvmField
    var keyboardShown = false
    var keyboardPending = false

    val terminalApps = setOf("Ghostty", "Terminal", "iTerm2", "Alacritty", "kitty", "WezTerm", "Warp")
    @JvmField val settleViewport = ActivityTask(this, 8)
    var attachedTo: SessionState? = null
    @JvmField
    @Volatile var dragging = false

    @JvmField
    var keyboardState = PanGestureState.UNDECIDED
    @JvmField
    var cursorMode = ScrollZoomState.UNDECIDED

    @JvmField
    var pinchStartSpan = 0f
    @JvmField val scaleDetector = lazy(StreamAction(this, 14))
    @JvmField var touchDownTime = 0L
    @JvmField
    var touchDownX = 0f
    @JvmField
    var gestureStartX = 0f
    @JvmField
    var gestureStartY = 0f
    @JvmField
    var lastTouchY = 0f
    @JvmField
    var lastTouchTime = 0L
    var longPressFired = false
    @JvmField
    var touchDownY = 0f
    @JvmField
    var lastTouchX = 0f
    @JvmField val longPressTask = ActivityTask(this, 12)

    /**
     * Cleared by cancelTransfer before its writer is closed, so a second cancel does nothing.
     */
    @JvmField var pendingTransfer: GrabRequest? = null
    var draggingGrabId: Long? = null
    var pendingShareId: Long? = null
    var shareBar: LinearLayout? = null
    @JvmField val hideShareBar = ActivityTask(this, 17)
    /**
     * Posted 1200 ms after onResume and removed in onStop.
     */
    val statsTicker = StatsTicker(this, 0)
    // Set while the backdrop copy covers the video during a display viewport switch.
    @Volatile var paused = false
    // The display viewport last requested, in points; null when none is active.
    var inputState: Viewport? = null
    // Set from the agent info flags: the Agent can be updated from the phone.
    @JvmField @Volatile var agentUpdatable = false
    @JvmField var laidOut = false
    // The last stage width and height seen by the layout listener.
    @JvmField var frameCounter = 0
    @JvmField var unusedCounter = 0

    /**
     * Places the cursor image over the remote cursor in canvas coordinates. The image scale is the
     * cursorScale preference (default 1.6) times density divided by config.scale. Example: cursorX
     * 100, fitScale 0.5, fitOffsetX 20, hotX 4, preference 1.6, density 2, scale 2 gives scale 1.6
     * and translationX 50 + 20 - 6.4 = 63.6.
     */
    fun updateCursorPosition() {
        val cursor = cursorFrame ?: return
        val config = streamInfo ?: return
        val density = resources.displayMetrics.density
        val scale = getSharedPreferences("beam", 0).getFloat("cursorScale", 1.6f) * density / config.scale
        cursorView.translationX = cursorX * fitScale + fitOffsetX - cursor.hotX * scale
        cursorView.translationY = cursorY * fitScale + fitOffsetY - cursor.hotY * scale
    }

    // At most one keyframe request every 500 ms.
    fun requestKeyframeThrottled() {
        val now = System.currentTimeMillis()
        // Calls within 500 ms of the last accepted one are dropped, not queued: with calls at
        // 1000, 1300 and 1600 ms, only the first and third go out.
        if (now - lastRequestTime < 500L) return
        lastRequestTime = now
        executor.execute(ActivityTask(this, 2))
    }

    /**
     * Drops any backoff retry already posted so a manual reconnect does not trigger a second
     * connect later, then connects immediately.
     */
    fun showReconnecting() {
        pendingRetry?.let { handler.removeCallbacks(it) }
        pendingRetry = null
        overlayText.text = "Reconnecting\u2026"
        overlay.visibility = View.VISIBLE
        connect()
    }

    // Pans the canvas so the focused text input stays above the keyboard.
    fun scrollFocusIntoView() {
        val focus = focusRegion ?: return
        val config = streamInfo
        if (config != null && keyboardShown && focus.editable) {
            // Moves the input's bottom edge from points to remote pixels with config.scale, then
            // into stage pixels through the fit and canvas transforms.
            val bottom = (focus.y + focus.height) * config.scale * fitScale * zoom + fitOffsetY + translationY
            val stageHeight = stage.height.toFloat()
            val keyboardInset = if (!keyboardShown) {
                0f
            } else {
                maxOf(0, imeBottom - systemBarBottom).toFloat() + (52 * resources.displayMetrics.density).toInt()
            }
            // Example: bottom 900, stage 1000, keyboard inset 300 gives overflow 200, so the
            // canvas moves up by 200 px plus 12 dp of margin, clamped to minPanY.
            val overflow = bottom - (stageHeight - keyboardInset)
            if (overflow <= 0f) return
            // X is only clamped, never scrolled, so horizontal placement stays where the user left
            // it.
            translationX = translationX.coerceIn(minPanX(), 0f)
            translationY = (translationY - overflow - 12 * resources.displayMetrics.density).coerceIn(minPanY(), 0f)
            applyCanvasTransform()
        }
    }

    /**
     * Asks the remote side to resize a shared window to the stage size in points. It applies only
     * to window streams with a known config and a laid-out stage. resetLimits clears the caps and
     * the pending counter before the size is computed.
     */
    fun requestStreamResize(resetLimits: Boolean) {
        val config = streamInfo
        if (config == null || displayId >= 0L) return
        if (stage.width == 0 || stage.height == 0) return
        if (resetLimits) {
            pendingResizeCount = 0
            maxWidth = Int.MAX_VALUE
            maxHeight = Int.MAX_VALUE
        }
        // A scale below 1 is treated as 1, so a zero scale cannot divide by zero.
        val scale = config.scale.coerceAtLeast(1)
        val width = Ref.IntRef()
        width.element = stage.width / scale
        val height = Ref.IntRef()
        height.element = stage.height / scale
        // When a cap is exceeded the size is refit to the stage aspect: stage 1080×2000 at scale 2
        // wants 540×1000; with caps 500×800 the aspect 0.54 gives width min(500, 432) = 432 and
        // height 800.
        if (width.element > maxWidth || height.element > maxHeight) {
            val aspect = stage.width.toFloat() / stage.height
            width.element = Math.min(maxWidth, (maxHeight * aspect).toInt())
            height.element = (width.element / aspect).toInt()
        }
        // Resizes are only sent when the size is positive and differs from the last request, so
        // repeated layout passes do not flood the executor.
        if (width.element > 0 && height.element > 0 &&
            (width.element != requestedWidth || height.element != requestedHeight)
        ) {
            requestedWidth = width.element
            requestedHeight = height.element
            pendingResizeCount++
            executor.execute(ResizeJob(this, width, height, 5))
        }
    }

    /**
     * Logs only when the diagnostics preference is on; the input task is queued with mode 1, while
     * dispatchKeyEvent uses 2 for key down and 0 for key up.
     */
    fun sendKey(keyCode: Int, modifiers: Int) {
        if (getSharedPreferences("beam", 0).getBoolean("diagnostics", false)) {
            AppLog.log(describeTarget() + " key " + keyCode + " mods=" + modifiers)
        }
        executor.execute(SendInputTask(this, modifiers, keyCode, 1))
    }

    /**
     * Queued on the same executor as keys, so pointer and key events reach the session in the
     * order they were made.
     */
    fun sendMouse(buttons: Int, x: Int, y: Int) {
        executor.execute(PointerEventTask(this, x, y, buttons))
    }

    // Animates the pan back inside the allowed bounds.
    fun animateToBounds() {
        panAnimator?.cancel()
        val targetX = translationX.coerceIn(minPanX(), 0f)
        val targetY = translationY.coerceIn(minPanY(), 0f)
        val startX = translationX
        // Returns with no animation when the pan is already inside bounds; the previous animator
        // has still been cancelled.
        if (targetX == startX && targetY == translationY) return
        val startY = translationY
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 260L
        animator.interpolator = DecelerateInterpolator()
        // The listener interpolates from the start to the target translations over the animator's
        // 0 to 1 value, which decelerates across 260 ms.
        animator.addUpdateListener(PanAnimationListener(this, startX, targetX, startY, targetY))
        animator.start()
        panAnimator = animator
    }

    /**
     * The hidden field is emptied and focused before the soft keyboard is requested, because the
     * keyboard attaches to the focused view. keyboardShown is set before updateChrome so the
     * floating buttons are hidden, and a stage task is posted to run 350 ms later.
     */
    fun showKeyboard() {
        keyField.resetText()
        keyField.requestFocus()
        getSystemService(InputMethodManager::class.java)?.showSoftInput(keyField, 0)
        keyboardShown = true
        keyboardBar.visibility = View.VISIBLE
        updateChrome()
        stage.postDelayed(ActivityTask(this, 7), 350L)
    }

    /**
     * Builds the window switcher sheet in code. A thumbnail of the current stream is requested
     * first. currentKey uses the same "d:" or "w:" format as the App.windows keys written in
     * onCreate, so the current entry can be matched.
     */
    fun showWindowsMenu() {
        val app = application as App
        captureThumbnail()
        val currentKey = if (displayId >= 0L) "d:$displayId" else "w:$winId"
        val selectWindow = StreamHandler(this, 6)
        val switchWindow = OpenWindowAction(app, this)
        val detachAction = StreamAction(this, 8)
        val addAction = StreamAction(this, 9)
        // The picture-in-picture button is added only when the device reports that feature.
        val pipAction = if (packageManager.hasSystemFeature("android.software.picture_in_picture")) {
            StreamAction(this, 10)
        } else {
            null
        }
        val closeAction = StreamAction(this, 11)
        val settingsAction = StreamAction(this, 12)
        val density = resources.displayMetrics.density
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val cards = LinearLayout(this)
        cards.orientation = LinearLayout.HORIZONTAL
        val corner = 16 * density
        val cornerPx = corner.toInt()
        cards.setPadding(cornerPx, (4 * density).toInt(), cornerPx, cornerPx)
        addWindowCards(cards, app, this, currentKey, dialog, selectWindow, switchWindow, closeAction, density, detachAction)
        val heading = TextView(this)
        heading.text = "Windows"
        heading.setTextColor(-1)
        heading.textSize = 17f
        heading.typeface = Typeface.DEFAULT_BOLD
        val count = TextView(this)
        count.text = app.windows.size.toString()
        count.setTextColor(-1712591883)
        count.textSize = 17f
        val header = LinearLayout(this)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = 16
        val gap = (8 * density).toInt()
        header.setPadding((20 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), gap)
        header.addView(heading)
        val countParams = LinearLayout.LayoutParams(-2, -2)
        countParams.leftMargin = gap
        header.addView(count, countParams)
        header.addView(View(this), LinearLayout.LayoutParams(0, 1, 1f))
        // Each header button is wrapped so the sheet is dismissed before its action runs.
        header.addView(iconButton(this, 2130968588, DismissAndRun(dialog, 16, addAction)))
        if (pipAction != null) {
            header.addView(iconButton(this, 2130968589, DismissAndRun(dialog, 17, pipAction)))
        }
        header.addView(iconButton(this, 2130968590, DismissAndRun(dialog, 18, settingsAction)))
        val handle = View(this)
        val handleShape = GradientDrawable()
        handleShape.cornerRadius = 3 * density
        handleShape.setColor(1728053247)
        handle.background = handleShape
        val sheet = LinearLayout(this)
        sheet.orientation = LinearLayout.VERTICAL
        val sheetShape = GradientDrawable()
        // GradientDrawable takes x and y radii per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so only the top corners are rounded.
        sheetShape.cornerRadii = floatArrayOf(corner, corner, corner, corner, 0f, 0f, 0f, 0f)
        sheetShape.setColor(-266592991)
        sheet.background = sheetShape
        val handleParams = LinearLayout.LayoutParams((36 * density).toInt(), (5 * density).toInt())
        handleParams.gravity = 1
        handleParams.topMargin = gap
        sheet.addView(handle, handleParams)
        sheet.addView(header, LinearLayout.LayoutParams(-1, -2))
        val scroller = HorizontalScrollView(this)
        scroller.isHorizontalScrollBarEnabled = false
        scroller.addView(cards)
        sheet.addView(scroller, LinearLayout.LayoutParams(-1, -2))
        dialog.setContentView(sheet)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindow.setGravity(80)
            dialogWindow.setLayout(-1, -2)
        }
        dialog.show()
    }

    /**
     * Starts a fresh session. The old session's close task is queued first, so on the single
     * executor thread it completes before the new start task runs.
     */
    fun connect() {
        val previous = session
        if (previous != null) {
            executor.execute(SessionTask(previous, 4))
        }
        // Resets frame, resize and handshake state so nothing from the old stream carries over.
        pendingFrameData = null
        requestedWidth = 0
        requestedHeight = 0
        resizeAcknowledged = false
        helloReceived = false
        streamReady = false
        statusText = "Connecting\u2026"
        // Stage size is read on the main thread and handed to the start task. When called from
        // onCreate the stage has not been laid out yet, so both values are 0.
        val width = stage.width
        val height = stage.height
        val app = application as App
        val client = TransportSession(host, port, app.agentStore, app.clientId, ConnectionListener(28, this))
        session = client
        executor.execute(StartSessionTask(this, client, width, height))
    }

    // Maps a stage x coordinate to a pixel column of the remote screen.
    fun screenXToStream(x: Float): Int {
        val config = streamInfo ?: return 0
        // Reverses the canvas pan and zoom, then the fit. Example: x 300, translationX -100, zoom
        // 2, fitOffsetX 20, fitScale 0.5 gives ((400 / 2) - 20) / 0.5 = 360.
        val remoteX = (((x - translationX) / zoom - fitOffsetX) / fitScale).roundToInt()
        // The full width is fullW points times the scale when fullW is set, otherwise the streamed
        // width; results are clamped to the last column.
        val fullWidth = if (config.fullW > 0) config.fullW * config.scale.coerceAtLeast(1) else config.width
        return remoteX.coerceIn(0, fullWidth - 1)
    }

    // Maps a stage y coordinate to a pixel row of the remote screen.
    fun screenYToStream(y: Float): Int {
        val config = streamInfo ?: return 0
        // Same inverse mapping as the x version, clamped to the last row of the full remote
        // height.
        val remoteY = (((y - translationY) / zoom - fitOffsetY) / fitScale).roundToInt()
        val fullHeight = if (config.fullH > 0) config.fullH * config.scale.coerceAtLeast(1) else config.height
        return remoteY.coerceIn(0, fullHeight - 1)
    }

    /**
     * The title strip appears only in multi-window mode outside picture-in-picture. The floating
     * buttons appear only in full-screen mode while the keyboard is hidden.
     */
    fun updateChrome() {
        val inPip = isInPictureInPictureMode
        val inMultiWindow = isInMultiWindowMode
        chromeStrip.visibility = if (!inPip && inMultiWindow) View.VISIBLE else View.GONE
        val fabVisibility = if (!inPip && !inMultiWindow && !keyboardShown) View.VISIBLE else View.GONE
        fabWindows.visibility = fabVisibility
        fabMenu.visibility = fabVisibility
        fabKeyboard.visibility = fabVisibility
        // hideKeyboard calls back into updateChrome, but it clears keyboardShown first, so that
        // nested call does not come back here.
        if (inPip && keyboardShown) {
            hideKeyboard()
        }
        // Picture-in-picture hides the overlay; otherwise its visibility is left as it was, so
        // leaving picture-in-picture does not bring it back.
        overlay.visibility = if (inPip) View.GONE else overlay.visibility
        if (inPip) {
            cursorView.visibility = View.GONE
        } else if (cursorFrame != null) {
            cursorView.visibility = View.VISIBLE
        }
        window.insetsController?.show(WindowInsets.Type.systemBars())
        root.requestApplyInsets()
    }

    fun updateDiagnostics() {
        if (!getSharedPreferences("beam", 0).getBoolean("diagnostics", false)) {
            diagnostics.visibility = View.GONE
            return
        }
        val config = streamInfo
        // Mode is "…" with no config, then display, shared or solo, checked in that order.
        val mode = if (config == null) "\u2026" else if (displayId >= 0L) "display" else if (config.shared) "shared" else "solo"
        val size = if (config != null) "${config.width}\u00d7${config.height}" else "\u2014"
        val transport = session?.let {
            // A QUIC connection id is shown only when it is positive.
            if (it.transport == "QUIC" && it.connectionId > 0L) "QUIC #" + it.connectionId else it.transport
        } ?: "\u2014"
        // The $ values are inserted before formatting, so %.1f is the only format argument.
        // String.format uses the default locale, which can change the decimal separator.
        diagnostics.text = String.format("$fps fps \u00b7 %.1f Mbps \u00b7 $transport \u00b7 $mode \u00b7 $size", bitrateMbps)
        diagnostics.visibility = View.VISIBLE
    }

    /**
     * Sends hardware keys to the remote side as key down and up.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Soft keyboard events take the normal path.
        if ((event.flags and KeyEvent.FLAG_SOFT_KEYBOARD) != 0) {
            return super.dispatchKeyEvent(event)
        }
        // Back is passed through so the system back action still works.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event)
        }
        // Keys missing from KEY_MAP are passed to the normal dispatch.
        val macKey = KeyCodeMap.KEY_MAP[event.keyCode] ?: return super.dispatchKeyEvent(event)
        // Modifier bitmask: shift=1, ctrl=2, alt=4, meta=8.
        var modifiers = if (event.isShiftPressed) 1 else 0
        // Example: Ctrl+Shift gives 1 | 2 = 3.
        if (event.isCtrlPressed) modifiers = modifiers or 2
        if (event.isAltPressed) modifiers = modifiers or 4
        if (event.isMetaPressed) modifiers = modifiers or 8
        // Logged on key down only, so each press is one log line.
        if (getSharedPreferences("beam", 0).getBoolean("diagnostics", false) && event.action == KeyEvent.ACTION_DOWN) {
            AppLog.log(
                describeTarget() + " hw key " + event.keyCode + " \u2192 mac " + macKey + " mods=" + modifiers +
                    " flags=0x" + event.flags.toString(16) + " device=" + event.deviceId
            )
        }
        return when (event.action) {
            // Returning true consumes the event, so the focused hidden field does not also receive
            // it. Other actions fall through to the normal dispatch.
            KeyEvent.ACTION_DOWN -> {
                executor.execute(SendInputTask(this, modifiers, macKey, 2))
                true
            }
            KeyEvent.ACTION_UP -> {
                executor.execute(SendInputTask(this, modifiers, macKey, 0))
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * The cursor is stored before decoding, so even when the bitmap fails to decode or streamInfo
     * is missing, later position updates use its hotspot.
     */
    fun setCursorImage(cursor: CursorImage) {
        cursorFrame = cursor
        val data = cursor.imageData
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return
        val config = streamInfo ?: return
        val density = resources.displayMetrics.density
        val scale = getSharedPreferences("beam", 0).getFloat("cursorScale", 1.6f) * density / config.scale
        cursorView.setImageBitmap(bitmap)
        val params = cursorView.layoutParams as FrameLayout.LayoutParams
        // Example: a 16 px cursor with preference 1.6, density 3 and scale 2 has scale 2.4, so it
        // is drawn 38 px wide (38.4 rounded).
        params.width = (cursor.width * scale).roundToInt()
        params.height = (cursor.height * scale).roundToInt()
        cursorView.layoutParams = params
        if (!isInPictureInPictureMode) {
            cursorView.visibility = View.VISIBLE
        }
        updateCursorPosition()
    }

    // Fits the remote screen into the stage and places the video surface on it.
    fun applyStreamLayout(config: StreamConfig) {
        if (stage.width == 0 || stage.height == 0) return
        val fullWidth = if (config.fullW > 0) config.fullW * config.scale.coerceAtLeast(1) else config.width
        val fullHeight = if (config.fullH > 0) config.fullH * config.scale.coerceAtLeast(1) else config.height
        // The smaller ratio fits the whole remote screen and letterboxes the rest. Stage 1080×2000
        // with full 2880×1800 gives ratios 0.375 and 1.11, so scale 0.375, fitOffsetX 0 and
        // fitOffsetY (2000 - 675) / 2 = 662.5.
        val scale = Math.min(stage.width.toFloat() / fullWidth, stage.height.toFloat() / fullHeight)
        fitScale = scale
        fitOffsetX = (stage.width - fullWidth * scale) / 2f
        fitOffsetY = (stage.height - fullHeight * scale) / 2f
        val pointScale = config.scale.coerceAtLeast(1)
        // The crop origin is given in points and is scaled to pixels. Both x and y are used only
        // when cropW is positive.
        val cropLeft = if (config.cropW > 0) config.cropX * pointScale else 0
        val cropTop = if (config.cropW > 0) config.cropY * pointScale else 0
        val params = surfaceView.layoutParams as FrameLayout.LayoutParams
        // The surface covers only the streamed region and is placed at its crop position inside
        // the fitted full screen.
        params.width = (config.width * scale).roundToInt()
        params.height = (config.height * scale).roundToInt()
        params.gravity = 8388659
        params.leftMargin = (cropLeft * scale + fitOffsetX).roundToInt()
        params.topMargin = (cropTop * scale + fitOffsetY).roundToInt()
        surfaceView.layoutParams = params
    }

    /**
     * Pushes zoom and pan onto the canvas. The cursor is scaled by 1/zoom so it keeps the same
     * on-screen size at any zoom, then it is repositioned.
     */
    fun applyCanvasTransform() {
        canvas.scaleX = zoom
        canvas.scaleY = zoom
        canvas.translationX = this.translationX
        canvas.translationY = this.translationY
        cursorView.scaleX = 1f / zoom
        cursorView.scaleY = 1f / zoom
        updateCursorPosition()
    }

    /**
     * The writer is closed even with no session; the session is notified on the executor only when
     * one exists.
     */
    fun cancelTransfer() {
        val transfer = pendingTransfer ?: return
        pendingTransfer = null
        WriterRegistry.closeWriter(transfer.id)
        val client = session ?: return
        executor.execute(DispatchRunnable(this, client, transfer))
    }

    // Copies a 320 px wide snapshot of the video surface.
    fun captureThumbnail() {
        if (!surfaceReady || surfaceView.width <= 0 || surfaceView.height <= 0) return
        // One ratio is used for both sides, so the aspect is kept: a 1080×1920 surface gives a
        // 320×568 bitmap.
        val ratio = 320f / surfaceView.width
        val width = (surfaceView.width * ratio).toInt().coerceAtLeast(1)
        val height = (surfaceView.height * ratio).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Any exception from the copy request is swallowed. The result comes back to the listener
        // on the main-looper handler.
        runCatching {
            PixelCopy.request(surfaceView, bitmap, SnapshotListener(this, bitmap, 1), handler)
        }
    }

    /**
     * The entry is removed before dismissing, so the map stays consistent even if dismiss throws.
     * Unknown ids do nothing.
     */
    fun dismissWindowDialog(windowId: Long) {
        val dialog = dialogs.remove(windowId) ?: return
        runCatching { dialog.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostExtra = intent.getStringExtra("host")
        // Without a host the activity finishes before any view, decoder or session exists;
        // onDestroy handles that case.
        if (hostExtra == null) {
            finish()
            return
        }
        host = hostExtra
        port = intent.getIntExtra("port", 9999)
        winId = intent.getLongExtra("winId", -1L)
        displayId = intent.getLongExtra("displayId", -1L)
        val titleExtra = intent.getStringExtra("title") ?: "beam"
        windowTitle = titleExtra
        setTitle(titleExtra)
        val windows = (application as App).windows
        val key = if (displayId >= 0L) "d:$displayId" else "w:$winId"
        // Registers this task under the same key that onDestroy uses. onDestroy removes the entry
        // only if the task id still matches, so a newer activity that took over the key keeps its
        // entry.
        windows[key] = OpenWindow(taskId, windowTitle, null)
        setTaskDescription(ActivityManager.TaskDescription(windowTitle))
        val density = resources.displayMetrics.density

        val rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(-16777216)
        root = rootLayout
        val titleView = TextView(this)
        titleView.text = windowTitle
        titleView.setTextColor(-2762789)
        titleView.textSize = 12f
        titleView.maxLines = 1
        stripTitle = titleView
        val menuButton = createKeyButton(this, density, "\u2630", StreamAction(this, 1))
        val keyboardButton = createKeyButton(this, density, "\u2328", StreamAction(this, 4))
        val windowsButton = createKeyButton(this, density, "\u29c9", StreamAction(this, 5))
        val closeButton = createKeyButton(this, density, "\u2715", StreamAction(this, 6))
        val strip = LinearLayout(this)
        strip.orientation = LinearLayout.HORIZONTAL
        strip.gravity = 16
        strip.setBackgroundColor(-14473685)
        val stripPad = (10 * density).toInt()
        strip.setPadding(stripPad, 0, (4 * density).toInt(), 0)
        strip.addView(stripTitle, LinearLayout.LayoutParams(0, -2, 1f))
        strip.addView(menuButton)
        strip.addView(keyboardButton)
        strip.addView(windowsButton)
        strip.addView(closeButton)
        chromeStrip = strip

        surfaceView = SurfaceView(this)
        val cursor = ImageView(this)
        cursor.visibility = View.GONE
        cursorView = cursor
        val backdrop = ImageView(this)
        backdrop.visibility = View.GONE
        backdrop.scaleType = ImageView.ScaleType.FIT_XY
        backdropView = backdrop
        val canvasLayout = FrameLayout(this)
        // A top-left pivot makes zoom scale from the corner, which is what the pan bounds and
        // coordinate mapping assume.
        canvasLayout.pivotX = 0f
        canvasLayout.pivotY = 0f
        // Backdrop and surface start at 1×1 until applyStreamLayout sizes them; the cursor is
        // added last so it draws above the video.
        canvasLayout.addView(backdropView, FrameLayout.LayoutParams(1, 1, 17))
        canvasLayout.addView(surfaceView, FrameLayout.LayoutParams(1, 1, 17))
        canvasLayout.addView(cursorView, FrameLayout.LayoutParams(-2, -2))
        canvas = canvasLayout
        val stageLayout = FrameLayout(this)
        stageLayout.addView(canvas, FrameLayout.LayoutParams(-1, -1))
        stage = stageLayout
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.addView(chromeStrip, LinearLayout.LayoutParams(-1, (30 * density).toInt()))
        column.addView(stage, LinearLayout.LayoutParams(-1, 0, 1f))
        content = column
        root.addView(column, FrameLayout.LayoutParams(-1, -1))
        root.setOnApplyWindowInsetsListener(WindowInsetsListener(this))

        val menuFab = makeFab(2130968586, StreamHandler(this, 2))
        fabMenu = menuFab
        val menuParams = makeFabParams(density, 8388691)
        val fabMargin = (12 * density).toInt()
        menuParams.leftMargin = fabMargin
        root.addView(menuFab, menuParams)
        val windowsFab = makeFab(2130968591, StreamHandler(this, 3))
        fabWindows = windowsFab
        root.addView(windowsFab, makeFabParams(density, 81))
        val keyboardFab = makeFab(2130968585, StreamHandler(this, 4))
        fabKeyboard = keyboardFab
        val keyboardParams = makeFabParams(density, 8388693)
        keyboardParams.rightMargin = fabMargin
        root.addView(keyboardFab, keyboardParams)

        val field = HiddenInputView(
            this,
            StreamHandler(this, 5),
            StreamAction(this, 7),
            InputCallback(this, 0),
            StreamAction(this, 2),
            StreamHandler(this, 1)
        )
        keyField = field
        // The 1×1 field lives in the stage only to hold focus and receive soft-keyboard input.
        stage.addView(field, FrameLayout.LayoutParams(1, 1))
        val bar = StreamControls(this, InputCallback(this, 1), StreamAction(this, 3))
        bar.visibility = View.GONE
        keyboardBar = bar
        root.addView(bar, FrameLayout.LayoutParams(-1, (52 * resources.displayMetrics.density).toInt(), 80))

        val message = TextView(this)
        message.setTextColor(-1)
        message.textSize = 16f
        message.gravity = 17
        overlayText = message
        val reconnectButton = Button(this)
        reconnectButton.text = "Reconnect"
        reconnectButton.setOnClickListener(StreamClickListener(this, 0))
        overlayReconnect = reconnectButton
        val closeOverlayButton = Button(this)
        closeOverlayButton.text = "Close"
        closeOverlayButton.setOnClickListener(StreamClickListener(this, 1))
        val overlayButtons = LinearLayout(this)
        overlayButtons.orientation = LinearLayout.HORIZONTAL
        overlayButtons.gravity = 17
        overlayButtons.addView(overlayReconnect)
        overlayButtons.addView(closeOverlayButton)
        val overlayLayout = LinearLayout(this)
        overlayLayout.orientation = LinearLayout.VERTICAL
        overlayLayout.gravity = 17
        overlayLayout.setBackgroundColor(-1291845632)
        overlayLayout.visibility = View.GONE
        val overlayPad = (24 * density).toInt()
        overlayLayout.setPadding(overlayPad, overlayPad, overlayPad, overlayPad)
        overlayLayout.addView(overlayText)
        val overlayButtonsParams = LinearLayout.LayoutParams(-2, -2)
        overlayButtonsParams.topMargin = overlayPad / 2
        overlayLayout.addView(overlayButtons, overlayButtonsParams)
        overlay = overlayLayout
        root.addView(overlayLayout, FrameLayout.LayoutParams(-1, -1))

        val stats = TextView(this)
        stats.setTextColor(-1)
        stats.textSize = 11f
        stats.typeface = Typeface.MONOSPACE
        stats.setBackgroundColor(-1946157056)
        val statsPadH = (6 * density).toInt()
        val statsPadV = (3 * density).toInt()
        stats.setPadding(statsPadH, statsPadV, statsPadH, statsPadV)
        stats.visibility = View.GONE
        stats.setOnClickListener(StreamClickListener(this, 2))
        diagnostics = stats
        val statsParams = FrameLayout.LayoutParams(-2, -2, 8388659)
        statsParams.leftMargin = (8 * density).toInt()
        statsParams.topMargin = statsParams.leftMargin
        root.addView(stats, statsParams)

        val share = LinearLayout(this)
        share.orientation = LinearLayout.HORIZONTAL
        share.gravity = 16
        share.visibility = View.GONE
        share.isClickable = true
        val shareRadius = 14 * density
        val sharePadH = shareRadius.toInt()
        share.setPadding(sharePadH, stripPad, sharePadH, stripPad)
        val shareShape = GradientDrawable()
        shareShape.cornerRadius = shareRadius
        shareShape.setColor(-266592991)
        shareShape.setStroke((1 * density).toInt(), 788529151)
        share.background = shareShape
        val shareName = TextView(share.context)
        shareName.setTextColor(-1)
        shareName.textSize = 13f
        shareName.maxLines = 1
        shareName.ellipsize = TextUtils.TruncateAt.MIDDLE
        share.addView(shareName)
        val shareLabel = TextView(share.context)
        shareLabel.text = "Share"
        shareLabel.setTextColor(-16087809)
        shareLabel.textSize = 13f
        shareLabel.typeface = Typeface.DEFAULT_BOLD
        shareLabel.setPadding(fabMargin, 0, 0, 0)
        share.addView(shareLabel)
        shareBar = share
        val shareParams = FrameLayout.LayoutParams(-2, -2, 81)
        shareParams.bottomMargin = (28 * density).toInt()
        root.addView(share, shareParams)

        // Added last, so it draws over every other child; alpha 0 keeps it invisible until it is
        // animated.
        val flash = View(this)
        flash.setBackgroundColor(-1)
        flash.alpha = 0f
        bellFlash = flash
        root.addView(flash, FrameLayout.LayoutParams(-1, -1))
        setContentView(root)
        updateChrome()

        // The decoder's keyframe requests go through the 500 ms throttle.
        decoder = VideoDecoder(::requestKeyframeThrottled)
        surfaceView.holder.addCallback(SurfaceCallback(this))
        stage.addOnLayoutChangeListener(StageLayoutListener(this))
        stage.setOnTouchListener(StreamTouchListener(this))
        uploader = DropUploader(this, executor, StreamAction(this, 0), StreamHandler(this, 0))
        stage.setOnDragListener(DropListener(this))
        // This task is queued before connect(), so it runs before the session starts.
        executor.execute(ActivityTask(this, 0))
        connectivity = getSystemService(ConnectivityManager::class.java)
        val watcher = NetworkWatcher(this)
        networkCallback = watcher
        // The default-network callback is unregistered in onDestroy.
        connectivity?.registerDefaultNetworkCallback(watcher)
        connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set first so a reconnect arriving during teardown is ignored.
        destroyed = true
        val app = application as App
        val key = if (displayId >= 0L) "d:$displayId" else "w:$winId"
        val entry = app.windows[key]
        if (entry != null && entry.taskId == taskId) {
            app.windows.remove(key)
        }
        pendingRetry?.let { handler.removeCallbacks(it) }
        // Posted layout and viewport tasks would hand work to the executor after its shutdown.
        handler.removeCallbacksAndMessages(null)
        val callback = networkCallback
        if (callback != null) {
            connectivity?.unregisterNetworkCallback(callback)
        }
        // Started without a host, onCreate finished before the decoder existed.
        if (::decoder.isInitialized) {
            decoder.stop()
            decoder.decodeThread.quitSafely()
        }
        // shutdown still runs tasks already queued, so this close task executes before the thread
        // ends.
        session?.let { executor.execute(SessionTask(it, 3)) }
        executor.shutdown()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        updateChrome()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        updateChrome()
    }

    override fun onResume() {
        super.onResume()
        updateDiagnostics()
        // Removing before posting keeps only one ticker pending across repeated resumes.
        handler.removeCallbacks(statsTicker)
        handler.postDelayed(statsTicker, 1200L)
        updateChrome()
    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop queue paired tasks. The stop task is skipped in picture-in-picture
        // mode, where the window is still visible.
        executor.execute(ActivityTask(this, 1))
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(statsTicker)
        if (!isInPictureInPictureMode) {
            executor.execute(ActivityTask(this, 3))
        }
    }

    /**
     * Example: "[display 3]" for a display, or "[Editor 42]" for a window titled "Editor —
     * notes.txt" with id 42.
     */
    fun describeTarget(): String {
        return if (displayId >= 0L) "[display $displayId]" else "[" + shortTitle() + " " + winId + "]"
    }

    // Window titles look like "App \u2014 Document"; keep the app part.
    fun shortTitle(): String = windowTitle.substringBefore(" \u2014 ").trim()

    /**
     * The listener wraps onClick together with the view itself.
     */
    fun makeFab(iconRes: Int, onClick: (View) -> Any?): ImageView {
        val view = ImageView(this)
        view.setImageResource(iconRes)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.setBackgroundResource(2130968577)
        view.isClickable = true
        view.setOnClickListener(ViewClickListener(onClick, 2, view))
        return view
    }

    /**
     * keyboardShown is cleared before animateToBounds, so the pan bounds are computed without the
     * keyboard inset and the canvas slides back. Armed modifiers are reset so they do not apply to
     * later keys.
     */
    fun hideKeyboard() {
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(keyField.windowToken, 0)
        keyField.clearFocus()
        keyboardShown = false
        keyboardPending = false
        keyboardBar.armedMods.intValue = StreamControls.NO_MODS
        keyboardBar.visibility = View.GONE
        updateChrome()
        animateToBounds()
    }

    /**
     * Synchronized on the activity, so only one caller at a time can start the decoder with the
     * pending frame. It needs a config, a pending frame, a ready surface and an idle decoder.
     */
    @Synchronized
    fun decodePendingFrame() {
        val config = streamInfo ?: return
        val frame = pendingFrameData ?: return
        if (!surfaceReady || decoder.running) return
        val parameterSets = splitParameterSets(frame)
        // When no parameter sets are found, a keyframe is requested and the frame stays pending.
        if (parameterSets == null) {
            requestKeyframeThrottled()
            return
        }
        val (sps, pps) = parameterSets
        decoder.start(surfaceView.holder.surface, config.width, config.height, sps, pps)
        decoder.enqueueSample(frame)
        // The frame is cleared only after it has been handed to the decoder.
        pendingFrameData = null
    }

    /**
     * The zoomed canvas can move left until its right edge meets the stage edge: width 1000 at
     * zoom 2 allows down to -1000, and at zoom 1 or below the minimum is 0.
     */
    fun minPanX(): Float = Math.min(0f, stage.width.toFloat() - stage.width * zoom)

    /**
     * Like minPanX, but the keyboard inset lets content scroll above the keyboard. Example: height
     * 2000, zoom 1, imeBottom 900, systemBarBottom 100, density 3 gives an inset of 800 + 156 and
     * a minimum of -956.
     */
    fun minPanY(): Float {
        val stageHeight = stage.height.toFloat()
        val keyboardInset = if (!keyboardShown) {
            0f
        } else {
            maxOf(0, imeBottom - systemBarBottom).toFloat() + (52 * resources.displayMetrics.density).toInt()
        }
        return Math.min(0f, stageHeight - keyboardInset - stage.height * zoom)
    }

    /**
     * Can be called from any thread; runOnUiThread runs the view update at once on the main
     * thread, or posts it from other threads.
     */
    fun setCursorPosition(x: Int, y: Int) {
        cursorX = x
        cursorY = y
        runOnUiThread(ActivityTask(this, 4))
    }

    // Retries with the delays in backoffSeconds, staying at the last one.
    fun scheduleReconnect() {
        if (destroyed || isFinishing) return
        // Stopping the decoder lets decodePendingFrame restart it from the next stream's first
        // keyframe.
        decoder.stop()
        // Example: retryCount 0 waits 4 s, retryCount 5 waits 9 s, and retryCount 8 or more waits
        // 30 s.
        val delay = backoffSeconds[Math.min(retryCount, backoffSeconds.size - 1)]
        retryCount++
        AppLog.log(describeTarget() + " connection lost, retrying in " + delay + "s")
        overlayText.text = "Connection lost \u2014 retrying in " + delay + "s"
        overlayReconnect.visibility = View.VISIBLE
        // In picture-in-picture the overlay is not shown, but the retry is still scheduled.
        if (!isInPictureInPictureMode) {
            overlay.visibility = View.VISIBLE
        }
        pendingRetry?.let { handler.removeCallbacks(it) }
        val retry = ActivityTask(this, 10)
        pendingRetry = retry
        handler.postDelayed(retry, delay * 1000L)
    }

    fun showMenu(anchor: View) {
        // The open popup is dismissed first, so only one menu is shown at a time.
        menuPopup?.let { it.window.dismiss() }
        val name = shortTitle()
        // An empty title, or one that starts with the separator, falls back to "Menu".
        val heading = if (name.isEmpty()) "Menu" else name
        val popup = PickerPopup(this, heading, StreamHandler(this, 7), StreamHandler(this, 8), StreamAction(this, 13))
        menuPopup = popup
        popup.show(anchor)
    }

    companion object {
        const val START_ID = 0
        // The names the Java callers read this marker under.
        const val stable = START_ID
        const val INIT_TRIGGER = START_ID
        const val INIT_MARKER = START_ID
        const val instanceCount = START_ID
        const val unusedCode = START_ID
        const val STATE = START_ID
        const val ZERO = START_ID

        @JvmStatic
        fun tickCloseCountdown(activity: StreamActivity, secondsLeft: Ref.IntRef) {
            if (activity.isFinishing) return
            activity.overlayText.text = "Window closed on the Mac — closing in " + secondsLeft.element + "s"
            if (secondsLeft.element-- == 0) {
                activity.finishAndRemoveTask()
                return
            }
            activity.handler.postDelayed(DispatchRunnable(activity, 9, secondsLeft), 1000L)
        }

        @JvmStatic
        fun pointerDistance(event: MotionEvent): Float {
            if (event.pointerCount < 2) return 0f
            return Math.hypot((event.getX(0) - event.getX(1)).toDouble(), (event.getY(0) - event.getY(1)).toDouble()).toFloat()
        }

        @JvmStatic
        fun createKeyButton(activity: StreamActivity, density: Float, label: String, action: () -> Any?): Button {
            val button = Button(activity)
            button.text = label
            button.minWidth = 0
            button.minimumWidth = 0
            val padding = (12 * density).toInt()
            button.setPadding(padding, 0, padding, 0)
            button.setOnClickListener(ClickListener(action, 2))
            return button
        }

        @JvmStatic
        fun formatRect(input: FocusInput): String {
            return input.x.toString() + "," + input.y + "," + input.width + "," + input.height
        }

        @JvmStatic
        fun makeFabParams(density: Float, gravity: Int): FrameLayout.LayoutParams {
            val params = FrameLayout.LayoutParams((48 * density).toInt(), (40 * density).toInt(), gravity)
            params.bottomMargin = (12 * density).toInt()
            return params
        }
    }
}
