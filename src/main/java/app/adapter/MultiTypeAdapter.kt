/*
 * Hosts many unrelated behaviours in one class: the int kind set by a constructor picks the
 * behaviour, and target holds the object that behaviour works on. Each constructor builds or
 * stores a matching target, such as a map, a list, a spring spec, an arc table, a view holder, a
 * context or a flow block. Most methods then cast target to the one type they expect, so a method
 * only works on an instance whose constructor stored that type. The stream-listener callbacks
 * treat target as the StreamActivity: they update its counters and status fields and post UI work
 * through runOnUiThread, while file grabs pass through WriterRegistry from status to data to
 * finish. Other groups cover a scope map keyed by object, pointer-change batching against
 * per-pointer state, canvas transforms, spring animation delegation, emoji font loading and
 * profile-install result logging.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.compose.animation.core.AnimationVector as AnimVector
import app.animation.Arc
import androidx.compose.animation.core.FloatAnimationSpec as Easing
import app.animation.EasingProvider
import androidx.compose.animation.core.FloatSpringSpec as SpringEasing
import app.animation.VectorSpec
import app.arrays.ArraySearch
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback as LoadCallback
import app.collection.CollectionDefaults
import app.collection.IndexMap
import app.collection.ScatterMap
import app.collection.ScatterSet
import app.beam.tasks.DispatchRunnable
import app.draw.DrawContext
import app.emoji.CallbackDispatch
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoader
import app.emoji.EmojiRegistry
import app.emoji.InitJob
import app.emoji.InitThreadFactory
import app.emojistatus.FixedBoolState
import app.emojistatus.LoadStateCallback
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import app.flow.internal.CheckedCollector
import app.geometry.Offsets
import app.geometry.Sizes
import app.graphics.ColorValue
import app.graphics.ConcurrentStore
import app.input.InputHolder
import app.layout.PositionMapper
import app.node.NodeLocals
import app.packing.PackedValues
import app.path.PathBuilder
import app.path.PathDefaults
import app.pointer.PointerChange
import app.pointer.PointerSample
import app.pointer.PointerState
import app.profile.InstallCallback
import app.beam.AlertInfo
import app.beam.MirrorNodes
import app.beam.AgentUpdateStatus
import app.beam.CursorImage
import app.protocol.DisplayNotice
import app.beam.FocusInput
import app.beam.LayerImage
import app.beam.LayerMenu
import app.beam.LaunchResult
import app.beam.MenuLevel
import app.beam.MirrorImage
import app.beam.MirrorPanel
import app.beam.StreamConfig
import app.protocol.StreamListener
import app.beam.SystemAlertInfo
import app.beam.PinnedAgent
import androidx.compose.runtime.State
import app.runtime.SpringSpec
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.spec.Delegate
// The stream tasks: ActivityTask2(activity, id, kind) closes the alert (1, 3), file panel (2)
// or menu (4) with that id; LinkOrReconnectTask(activity, id, url) opens a link the Mac sent; FrameSendTask kind 1
// opens a stream of another window; ClipboardTask kind 3 sets the phone clipboard; DropFeedbackTask kind 1 tells
// whether the Mac took a drop.
import app.stream2.ActivityTask
import app.stream2.AppLog
import app.stream2.CacheFileWriter
import app.stream2.ActivityTask2
import app.stream2.LinkOrReconnectTask
import app.stream2.ShowMenuTask
import app.stream2.FrameSendTask
import app.stream2.StreamUiTask
import app.stream2.ClipboardTask
import app.stream2.DropFeedbackTask
import app.stream2.WriterRegistry
import app.timeline.TimelineEvent
import app.view.ViewHolder
import com.alvelix.client.StreamActivity
import java.io.File
import java.io.Serializable
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReadWriteLock
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt

/**
 * Merged adapter host: an int tag plus an Object target.
 *
 * [kind] identifies which behaviour this instance provides.
 */
class MultiTypeAdapter : Flow<Any?>, MetadataRepoLoader, InstallCallback, VectorSpec, EasingProvider, StreamListener {
    /** Adapter kind tag. */
    @JvmField
    val kind: Int

    /**
     * The object the current kind works on. It is replaced only by the constructors, and each
     * method's cast fails if the instance was built for a different kind.
     */
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Sets only the kind, so target keeps its null default.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Stores a copy, so later writes to the caller's array do not reach this instance.
     */
    constructor(bytes: ByteArray) {
        kind = 15
        target = bytes.copyOf()
    }

    /**
     * Kinds 6, 11, 16, 20 and 22 each get their own empty container. Any other kind falls through
     * to a SparseArray with an initial capacity of 10.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = ScatterMap()
            11 -> {
                target = CopyOnWriteArrayList<Any?>()
                HashMap<Any?, Any?>()
            }
            16 -> target = ConcurrentStore()
            20 -> target = LinkedHashMap<Any?, Any?>()
            22 -> target = IndexMap(10)
            else -> target = SparseArray<Any?>(10)
        }
    }

    constructor(timelineEvent: TimelineEvent) {
        kind = 23
        target = PathBuilder(PathDefaults.standard, timelineEvent)
    }

    /**
     * Builds one row of Arc objects per gap between consecutive times, so n times give n - 1
     * segments. modes[i] and values[i] describe the start of segment i, and values[i + 1]
     * describes its end.
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) {
        kind = 24
        val count = times.size - 1
        val arcs = arrayOfNulls<Array<Arc?>>(count)
        var lastMode = 1
        var arcMode = 1
        // Maps each segment mode to an arc mode: 0 gives 3, 1 and 2 pass through, 4 and 5 pass
        // through, and 3 flips away from the last 1-or-2 choice. For example, modes [3, 3]
        // starting from lastMode 1 give arc modes 2, then 1. An unlisted mode keeps the previous
        // segment's arc mode.
        for (i in 0 until count) {
            when (modes[i]) {
                0 -> arcMode = 3
                1 -> {
                    lastMode = 1
                    arcMode = lastMode
                }
                2 -> {
                    lastMode = 2
                    arcMode = lastMode
                }
                3 -> {
                    // Mode 3 alternates between the two arc directions.
                    lastMode = if (lastMode != 1) 1 else 2
                    arcMode = lastMode
                }
                4 -> arcMode = 4
                5 -> arcMode = 5
            }
            val points = values[i]
            // Treats the floats as (x, y) pairs. Four floats give 2 arcs, each running from pair j
            // at times[i] to the same pair at times[i + 1].
            val pairCount = points.size % 2 + points.size / 2
            val segment = arrayOfNulls<Arc>(pairCount)
            for (j in 0 until pairCount) {
                val k = j * 2
                segment[j] = Arc(
                    arcMode, times[i], times[i + 1],
                    values[i][k], values[i][k + 1],
                    values[i + 1][k], values[i + 1][k + 1]
                )
            }
            arcs[i] = segment
        }
        target = arcs
    }

    /**
     * Wraps the view in a ViewHolder and also sets its view field before storing it.
     */
    constructor(view: View) {
        kind = 12
        val holder = ViewHolder(view)
        holder.view = view
        target = holder
    }

    /**
     * Keeps the application context rather than the given one, so this instance does not hold a
     * shorter-lived context such as an activity.
     */
    constructor(context: Context) {
        kind = 17
        target = context.applicationContext
    }

    /**
     * The stored block is the flow body, and collect runs it again for every collection.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        kind = 8
        target = block
    }

    /**
     * Without a threshold vector, the source is a kind 25 adapter whose spring uses a 0.01
     * threshold. Either source goes into a Delegate, which durationNanos, valueAt, velocityAt and
     * endVelocity forward to.
     */
    constructor(dampingRatio: Float, stiffness: Float, threshold: AnimVector?) {
        kind = 27
        val source: Any = if (threshold != null) SpringSpec(dampingRatio, stiffness, threshold) else MultiTypeAdapter(dampingRatio, stiffness)
        target = Delegate(2, source)
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 25
        target = SpringEasing(dampingRatio, stiffness, 0.01f)
    }

    /**
     * Like the other stream callbacks, this posts a runnable with the activity, a code and the
     * payload onto the activity's main thread; the code selects the work done inside that task.
     */
    override fun onSystemAlert(alert: SystemAlertInfo) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 19, alert))
    }

    override fun onBell() {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask(e, 22))
    }

    override fun onPanelNodes(nodes: MirrorNodes) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 10, nodes))
    }

    override fun onAuthSent() {}

    /**
     * A missing writer drops the chunk through the safe call. A write that throws closes the
     * writer instead of letting the exception reach the caller.
     */
    override fun onGrabData(data: ByteArray, grabId: Long) {
        val result = runCatching { WriterRegistry.getWriter(grabId)?.write(data) }
        if (result.exceptionOrNull() != null) {
            WriterRegistry.getWriter(grabId)?.close()
        }
    }

    override fun onCursorImage(image: CursorImage) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 11, image))
    }

    /**
     * Accumulates frame and byte counts per window and routes each frame to the decoder, the
     * pending-keyframe path or a keyframe request. The first frame only starts the window, since
     * windowStart 0 means no window is open yet.
     */
    override fun onVideoFrame(frame: ByteArray, keyframe: Boolean) {
        val e = target as StreamActivity
        val length = frame.size
        e.frameCount++
        e.byteCount += length.toLong()
        val now = System.currentTimeMillis()
        val start = e.windowStart
        if (start == 0L) {
            e.windowStart = now
        } else {
            val elapsed = now - start
            // Recomputes the rates once a window reaches at least one second, then starts a new
            // window. For example, 60 frames and 500000 bytes over 1000 ms give fps 60 and 500000
            // * 8 / 1000 / 1000 = 4.0 Mbps.
            if (elapsed >= 1000L) {
                e.fps = (e.frameCount * 1000.0f / elapsed).roundToInt()
                e.bitrateMbps = e.byteCount * 8.0 / elapsed / 1000.0
                e.frameCount = 0
                e.byteCount = 0L
                e.windowStart = now
                e.runOnUiThread(ActivityTask(e, 15))
            }
        }
        // A keyframe arriving while paused posts task 11. The frame is still routed below.
        if (keyframe && e.paused) {
            e.runOnUiThread(ActivityTask(e, 11))
        }
        // While the decoder runs, every frame is queued. Otherwise only a keyframe can start
        // decoding, because a delta frame depends on earlier frames; any other frame asks for a
        // keyframe through the throttled request.
        if (e.decoder.running) {
            e.decoder.enqueueSample(frame)
            return
        }
        if (keyframe) {
            e.pendingFrameData = frame
            e.decodePendingFrame()
            return
        }
        e.requestKeyframeThrottled()
    }

    override fun onAppIcon(name: String, png: ByteArray) {}

    override fun onPairRequired() {}

    override fun onFocusInput(input: FocusInput) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 16, input))
    }

    override fun onSystemAlertClosed(alertId: Long) {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask2(e, alertId, 3))
    }

    /**
     * Bit 0 of flags sets agentUpdatable, and the status text follows from that bit alone.
     */
    override fun onAgentInfo(version: Int, flags: Long, agentVersion: String?) {
        (target as StreamActivity).agentUpdatable = (flags and 1L) != 0L
        val e = target as StreamActivity
        e.statusText = if (e.agentUpdatable) "Waiting for authentication before enabling Agent updates." else "Update the Agent manually once to enable phone-triggered updates."
    }

    override fun onOpenStream(width: Int, height: Int, windowId: Long, title: String?) {
        val e = target as StreamActivity
        e.runOnUiThread(FrameSendTask(e, windowId, title, height, width, 1))
    }

    /**
     * The version text replaces the status only when agentUpdatable was set earlier, and a null or
     * blank version falls back to the shorter sentence.
     */
    override fun onAuthOk(agent: PinnedAgent) {
        (target as StreamActivity).helloReceived = true
        if ((target as StreamActivity).agentUpdatable) {
            val e = target as StreamActivity
            val version = agent.version
            e.statusText = if (version != null && !version.isBlank()) "Agent " + version + " · update checks and confirmation appear on the Mac." else "Update checks and confirmation appear on the Mac."
        }
    }

    override fun onVersionMismatch() {}

    /**
     * Every non-null error is logged. Task 21 is posted only when an error exists and the activity
     * is not yet destroyed, so a clean disconnect with a null error posts nothing.
     */
    override fun onDisconnected(error: Throwable?) {
        if (error != null) {
            val e = target as StreamActivity
            AppLog.log(e.describeTarget() + " disconnected: " + error.message)
        }
        if (error != null && !(target as StreamActivity).destroyed) {
            val e = target as StreamActivity
            e.runOnUiThread(ActivityTask(e, 21))
        }
    }

    override fun onOpenUrl(requestId: Long, url: String?) {
        val e = target as StreamActivity
        e.runOnUiThread(LinkOrReconnectTask(e, requestId, url))
    }

    override fun onLayerImage(image: LayerImage) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 20, image))
    }

    /**
     * Runs under the writer's monitor, so closing the stream, setting the failed flag and
     * releasing the latch happen as one step relative to other code that locks the same writer.
     */
    override fun onGrabFinished(grabId: Long, totalBytes: Long, success: Boolean) {
        val writer = WriterRegistry.getWriter(grabId)
        if (writer != null) {
            synchronized(writer) {
                runCatching { writer.mOut?.close() }
                writer.mOut = null
                // A grab counts as failed when the sender reports failure or the byte count
                // differs. For example, 4096 bytes written against a totalBytes of 8192 marks it
                // failed even though success is true.
                if (!success || writer.mBytesWritten != totalBytes) {
                    writer.failed = true
                }
                // Counting down after the flags are set means a thread waiting on readyLatch sees
                // the final failed value and a null stream.
                writer.readyLatch.countDown()
            }
        }
        if (!success) {
            val e = target as StreamActivity
            AppLog.log(e.describeTarget() + " grab " + grabId + " failed on the Mac")
        }
    }

    override fun onMenuLevel(level: MenuLevel) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 14, level))
    }

    override fun onSnapshot(jpeg: ByteArray) {}

    override fun onAuthenticated() {}

    override fun onDisplayThumbnail(png: ByteArray, displayId: Long) {}

    override fun isInfinite(): Boolean {
        target as Delegate
        return false
    }

    override fun onTargetClosed() {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask(e, 20))
    }

    override fun durationNanos(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return (target as Delegate).durationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun onWindowThumbnail(png: ByteArray, windowId: Long) {}

    override fun onListChanged() {}

    override fun onPairResult(ok: Boolean) {}

    /**
     * Ignores any status whose grab id is not the pending transfer's id. Status 1 alone creates
     * the cache file and registers its writer, which onGrabData and onGrabFinished then look up by
     * the same id; every matching status is copied to the request.
     */
    override fun onGrabStatus(grabId: Long, status: Int, name: String, size: Long) {
        val e = target as StreamActivity
        val request = e.pendingTransfer
        if (request != null && request.id == grabId) {
            if (status == 1) {
                val dir = File(e.cacheDir, "grabs")
                dir.mkdirs()
                // The file name keeps only the text after the last slash. For example, grab 42
                // named docs/a.txt becomes grabs/42-a.txt under the cache directory.
                val writer = CacheFileWriter(grabId, name, size, File(dir, "" + grabId + "-" + name.substringAfterLast('/')))
                WriterRegistry.writers.put(grabId, writer)
                request.message = name
                request.size = size
            }
            request.status = status
        }
    }

    override fun onLaunchResult(result: LaunchResult) {}

    override fun onLayerMenu(menu: LayerMenu) {
        val e = target as StreamActivity
        e.runOnUiThread(ShowMenuTask(e, menu, 1))
    }

    /**
     * Checks streamReady before setting it, so firstConfig is true only for the first config since
     * the flag was cleared. Each config also resets retryCount.
     */
    override fun onStreamConfig(config: StreamConfig) {
        val wasReady = (target as StreamActivity).streamReady
        val firstConfig = !wasReady
        (target as StreamActivity).streamReady = true
        (target as StreamActivity).streamInfo = config
        val e = target as StreamActivity
        e.retryCount = 0
        AppLog.log(e.describeTarget() + " config " + config.width + "×" + config.height + " scale=" + config.scale + " " + (if (config.shared) "shared" else "solo"))
        val uiActivity = target as StreamActivity
        uiActivity.runOnUiThread(StreamUiTask(uiActivity, config, firstConfig, 1))
        // On the first config only, task 23 is posted, and only for a display id of zero or more.
        if (!wasReady) {
            val current = target as StreamActivity
            if (current.displayId >= 0L) {
                current.runOnUiThread(ActivityTask(current, 23))
            }
        }
    }

    override fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (target as Delegate).endVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun onPanelOpened(panel: MirrorPanel) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 15, panel))
    }

    override fun onDropResult(accepted: Boolean) {
        val e = target as StreamActivity
        e.runOnUiThread(DropFeedbackTask(accepted, e))
    }

    /**
     * Registers scope under key, keeping a single scope as a plain value and two or more in a
     * ScatterSet. findInsertIndex returns a negative value when the key is absent.
     */
    fun add(key: Any, scope: Any) {
        val map = target as ScatterMap
        val index = map.findInsertIndex(key)
        val isNew = index < 0
        val existing: Any? = if (isNew) null else map.values[index]
        var value: Any = scope
        // An existing set gains the scope. A different single scope is promoted into a new set
        // with both. The same instance by identity is kept as it is.
        if (existing != null) {
            if (existing is ScatterSet) {
                existing.add(scope)
                value = existing
            } else if (existing !== scope) {
                val set = ScatterSet()
                set.add(existing)
                set.add(scope)
                value = set
            } else {
                value = existing
            }
        }
        if (isNew) {
            // A negative index encodes the free slot as its bitwise inverse. For example, -6 gives
            // slot 5, where the key and value are written directly.
            val slot = index.inv()
            map.keys[slot] = key
            map.values[slot] = value
            return
        }
        map.values[index] = value
    }

    /**
     * The index argument is not read; both branches return the stored spec as an Easing.
     */
    override fun get(index: Int): Easing {
        return when (kind) {
            25 -> target as SpringEasing
            else -> target as Easing
        }
    }

    override fun onAlert(alert: AlertInfo) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 13, alert))
    }

    /**
     * Returns an already-true state when the registry reports load state 1. Otherwise it returns a
     * false state that the callback updates later.
     */
    fun fontLoadState(): State<Boolean> {
        val registry = EmojiRegistry.get()
        if (registry.loadState() == 1) {
            return FixedBoolState(true)
        }
        val state = mutableStateOf(false, structuralEqualityPolicy())
        val callback = LoadStateCallback(state, this)
        (registry.lock as ReadWriteLock).writeLock().lock()
        try {
            // The state check and the callback registration happen under the registry's write
            // lock. If the state is already 1 or 2, the callback is posted to the registry handler
            // right away instead of being queued.
            if (registry.state != 1 && registry.state != 2) {
                registry.callbacks.add(callback)
            } else {
                val handler = registry.handler
                val current = registry.state
                val list = Arrays.asList(callback)
                handler.post(CallbackDispatch(list, current, null))
            }
        } finally {
            (registry.lock as ReadWriteLock).writeLock().unlock()
        }
        return state
    }

    override fun onDisplays(list: ArrayList<*>) {}

    /**
     * Shrinks the drawing area by the four insets and moves the origin to the top-left inset. For
     * example, a 100 × 50 area with insets left 10, top 5, right 10 and bottom 5 becomes 80 × 40,
     * translated by (10, 5).
     */
    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val context = target as DrawContext
        val canvas = context.canvas()
        val newSize = PackedValues.packSize(Sizes.width(context.size()) - (right + left), Sizes.height(context.size()) - (bottom + top))
        // Written as negated comparisons so that a NaN width or height also fails, because any
        // comparison with NaN is false.
        if (!(Sizes.width(newSize) >= 0.0f) || !(Sizes.height(newSize) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        context.setSize(newSize)
        canvas.translate(left, top)
    }

    override fun onPanelClosed(panelId: Long) {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask2(e, panelId, 2))
    }

    /**
     * Uses the node's static color unless it equals 16L. It then tries the indication config's
     * color under the same rule, and finally falls back to the content color local.
     */
    fun resolveColor(): Long {
        val node = target as IndicationNode
        val color = (node.colorProducer.target as StaticColor).color
        if (color != 16L) {
            return color
        }
        val config = NodeLocals.currentValueOf(node, IndicationLocals.config) as IndicationConfig?
        if (config != null) {
            val configColor = config.color
            if (configColor != 16L) {
                return configColor
            }
        }
        return (NodeLocals.currentValueOf(node, ContentLocals.color) as ColorValue).value
    }

    override fun onWindows(list: ArrayList<*>) {}

    /**
     * Turns a batch of pointer samples into PointerChange entries keyed by pointer id, pairing
     * each sample with what target remembers from that pointer's last down sample. target keeps
     * state only for pointers that are still down.
     */
    fun produce(batch: InputHolder, mapper: PositionMapper): InputHolder {
        val samples = batch.payload as ArrayList<*>
        val size = samples.size
        val changes = IndexMap(size)
        val count = samples.size
        for (i in 0 until count) {
            val sample = samples[i] as PointerSample
            val id = sample.id
            val previous = target as IndexMap
            val index = ArraySearch.binarySearch(previous.keys, previous.size, id)
            val deleted = CollectionDefaults.deleted
            var found: Any? = null
            if (index >= 0) {
                found = previous.values[index]
                if (found === deleted) {
                    found = null
                }
            }
            val last = found as PointerState?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no stored state uses its own uptime and position as the previous
            // values, with previousDown false. A stored screen position is mapped into local
            // coordinates first.
            if (last == null) {
                previousUptime = sample.uptime
                previousPosition = sample.position
                previousDown = false
            } else {
                previousPosition = mapper.toLocal(last.screenPosition)
                previousUptime = last.uptime
                previousDown = last.down
            }
            val changeId = sample.id
            changes.put(
                changeId,
                PointerChange(
                    changeId, sample.uptime, sample.position, sample.down, sample.pressure,
                    previousUptime, previousPosition, previousDown, sample.type,
                    sample.historical, sample.scrollDelta, sample.originalPosition
                )
            )
            val stateId = sample.id
            val down = sample.down
            // A down sample stores or overwrites the pointer's state. An up sample marks its slot
            // with the shared deleted marker and sets garbage rather than removing it, so later
            // lookups treat that slot as absent.
            if (down) {
                previous.put(stateId, PointerState(sample.uptime, sample.screenPosition, down))
            } else {
                val removeIndex = ArraySearch.binarySearch(previous.keys, previous.size, stateId)
                if (removeIndex >= 0) {
                    val values = previous.values
                    if (values[removeIndex] !== deleted) {
                        values[removeIndex] = deleted
                        previous.garbage = true
                    }
                }
            }
        }
        return InputHolder(changes, 11, batch)
    }

    override fun onLog(message: String) {
        AppLog.log((target as StreamActivity).describeTarget() + " " + message)
    }

    /**
     * Returns true only when something was removed. An emptied set drops its key, and a single
     * value must match scope by equals.
     */
    fun remove(key: Any, scope: Any): Boolean {
        val map = target as ScatterMap
        val existing = map.get(key) ?: return false
        if (existing is ScatterSet) {
            val removed = existing.remove(scope)
            if (removed && existing.isEmpty()) {
                map.remove(key)
            }
            return removed
        }
        if (existing == scope) {
            map.remove(key)
            return true
        }
        return false
    }

    override fun onMirrorImage(image: MirrorImage) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 17, image))
    }

    /**
     * Walks the map's metadata a group of eight slots at a time and removes scope from every
     * value. Any entry left empty by that removal, or equal by identity to scope, is deleted.
     */
    fun removeScope(scope: Any) {
        val map = target as ScatterMap
        val metadata = map.metadata
        val last = metadata.size - 2
        if (last >= 0) {
            var i = 0
            while (true) {
                var word = metadata[i]
                // Skip groups in which every slot is empty or deleted.
                if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Scans all 8 slots for groups before the last one. For the last group, i -
                    // last is 0, its inverse has the sign bit set, and the shift gives 1, so only
                    // 7 slots are scanned.
                    val slots = 8 - ((i - last).inv() ushr 31)
                    for (j in 0 until slots) {
                        // A metadata byte below 128 marks a full slot. Shifting the word right by
                        // 8 moves the next slot's byte into the low position.
                        if ((word and 0xffL) < 128L) {
                            val slot = (i shl 3) + j
                            val value = map.values[slot]
                            val empty: Boolean
                            if (value is ScatterSet) {
                                value.remove(scope)
                                empty = value.isEmpty()
                            } else {
                                empty = value === scope
                            }
                            if (empty) {
                                map.removeValueAt(slot)
                            }
                        }
                        word = word shr 8
                    }
                    // Only the last group scans fewer than 8 slots, so returning here ends the
                    // walk after it.
                    if (slots != 8) {
                        return
                    }
                }
                if (i == last) {
                    return
                }
                i++
            }
        }
    }

    /**
     * Runs the stored block against a CheckedCollector bound to the current coroutine context. The
     * finally block releases that collector even when the block throws or is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.release()
        }
    }

    /**
     * Translating to the pivot, scaling, then translating back keeps the pivot fixed. For example,
     * with pivot (50, 50) and scale 2, the point (50, 50) stays at (50, 50) and (60, 50) moves to
     * (70, 50).
     */
    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (target as DrawContext).canvas()
        canvas.translate(Offsets.x(pivot), Offsets.y(pivot))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Offsets.x(pivot), -Offsets.y(pivot))
    }

    override fun onAlertClosed(alertId: Long) {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask2(e, alertId, 1))
    }

    fun translate(dx: Float, dy: Float) {
        (target as DrawContext).canvas().translate(dx, dy)
    }

    override fun onAppPathIcon(path: String, png: ByteArray) {}

    /**
     * Turns an install result code into its name, logs it, then passes the code to the receiver.
     * Code 9 and any other unlisted code log an empty message.
     */
    override fun onResult(code: Int, data: Serializable?) {
        val s: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to a Throwable, so those codes
        // expect an exception or null as data.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", s, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", s)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Starts the emoji metadata load on a background pool of at most one thread, named through the
     * init factory. The job receives the callback and the executor itself.
     */
    override fun load(callback: LoadCallback) {
        val threadFactory = InitThreadFactory("EmojiCompatInitializer")
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        // Lets even the core thread exit after 15 idle seconds, so the pool holds no thread once
        // loading is done.
        executor.allowCoreThreadTimeOut(true)
        executor.execute(InitJob(this, callback, executor, 0))
    }

    override fun onUpdateStatus(status: AgentUpdateStatus) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 18, status))
    }

    override fun onApps(list: ArrayList<*>) {}

    override fun valueAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (target as Delegate).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun velocityAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (target as Delegate).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun onResizeLimit(limit: DisplayNotice) {
        val e = target as StreamActivity
        e.runOnUiThread(DispatchRunnable(e, 12, limit))
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Posts the text, which may be null, with task kind 3 to set the phone clipboard on the main
     * thread.
     */
    override fun onClipboardText(text: String?) {
        val e = target as StreamActivity
        e.runOnUiThread(ClipboardTask(e, text, 3))
    }

    /**
     * Uses the same close task as alerts and panels, with kind 4 selecting the menu.
     */
    override fun onContextMenuClosed(menuId: Long) {
        val e = target as StreamActivity
        e.runOnUiThread(ActivityTask2(e, menuId, 4))
    }
}
