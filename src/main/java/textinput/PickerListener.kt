/*
 * Bundles three unrelated roles in one class. The constructor that runs picks the role and records
 * it in mode, and the four shared fields target, text, start and end change meaning with it. As a
 * main-screen session listener, each callback casts target to the MainActivity and either posts a
 * UI task to it or queues work on its executor, passing fixed numeric codes. As editable text, a
 * flattened String is patched through a gap buffer that holds only a window around recent edits,
 * and toString and length join that buffer with the untouched text. As a word-boundary helper, it
 * sets up a BreakIterator and answers character-class queries bounded by start and end.
 */
package textinput

import android.graphics.BitmapFactory
import chars.CharClass
import app.stream2.ActionTask
import app.stream2.AppLog
import app.stream2.BitmapMapUpdate
import app.stream2.BugReporter
import app.stream2.ConnectionClose
import app.stream2.ListUpdate
import app.stream2.MainActivityAction
import app.stream2.MainActivityTask
import app.stream2.PairingResult
import app.stream2.PopupDismisser
import app.stream2.StateUpdate
import com.alvelix.client.MainActivity
import app.beam.AgentUpdateStatus
import app.beam.AlertInfo
import app.beam.CursorImage
import app.beam.SystemAlertInfo
import app.protocol.DisplayNotice
import app.beam.StreamConfig
import app.beam.FocusInput
import app.beam.LaunchResult
import app.beam.LayerImage
import app.beam.LayerMenu
// Mode 1 is the main screen's session listener, the same interface the stream screen implements.
import app.protocol.StreamListener as Listener
import app.beam.MenuLevel
import app.beam.MirrorImage
import app.beam.MirrorNodes
import app.beam.MirrorPanel
import app.beam.PinnedAgent
import textiter.TextCharacterIterator
import java.text.BreakIterator
import java.util.Locale

// mode 0: gap-buffered text, mode 1: picker connection callbacks, mode 2: word boundary iterator
class PickerListener : Listener {
    /**
     * Only toString branches on it; every other member assumes the matching constructor ran, since
     * the cast on target fails otherwise.
     */
    val mode : Int

    /**
     * Holds the GapBuffer in mode 0 (null until the first edit), the MainActivity in mode 1, and
     * the BreakIterator in mode 2.
     */
    var target: Any? = null
    /**
     * The whole text outside the buffer in mode 0, the host in mode 1, the input sequence in mode
     * 2.
     */
    var text: CharSequence? = null
    /**
     * Mode 0: index in text where the buffered window begins; mode 1: the port; mode 2: lower
     * bound of the queried range.
     */
    var start: Int = 0
    /**
     * Mode 0: index in text just past the buffered window; mode 1: the connect attempt this
     * listener belongs to; mode 2: exclusive upper bound of the queried range.
     */
    var end: Int = 0

    constructor(){mode=0}

    constructor(activity : MainActivity, host: String, port: Int, connectAttempt : Int){
        mode=1
        target=activity
        text=host
        start=port
        end=connectAttempt
    }

    constructor(s:CharSequence, endIndex:Int, l:Locale){
        mode=2
        text=s
        if (s.length < 0) {
            throw IllegalArgumentException("input start index is outside the CharSequence")
        }
        // endIndex equal to s.length is accepted, so an index just past the last char is valid.
        if (endIndex < 0 || endIndex > s.length) {
            throw IllegalArgumentException("input end index is outside the CharSequence")
        }
        val wordInstance = BreakIterator.getWordInstance(l)
        target = wordInstance
        // start always evaluates to 0, while end reaches 50 chars past endIndex but not beyond the
        // text, e.g. a 120-char text gives end 120 for endIndex 100 and end 80 for endIndex 30.
        start = maxOf(0, -50)
        end = minOf(s.length, endIndex + 50)
        wordInstance.setText(TextCharacterIterator(s, endIndex))
    }

    /**
     * Each task type is shared by several callbacks, which pass it distinct fixed codes alongside
     * the payload, so the code is what tells the events apart.
     */
    override fun onUpdateStatus(status: AgentUpdateStatus){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 10, status)) }
    override fun onAlert(alert: AlertInfo){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 8, alert)) }
    /**
     * The windowsRequested flag lets the task run only once, however many window lists arrive. Setting
     * windowsReceived first makes later onAuthenticated calls do nothing.
     */
    override fun onWindows(mItems: ArrayList<*>){
        (target as MainActivity).windowsReceived = true
        // The list is posted on every call, while the executor task runs only on the first; this
        // is the only task built with the listener itself as its first argument.
        if (!(target as MainActivity).windowsRequested) {
            (target as MainActivity).windowsRequested = true
            (target as MainActivity).executor.execute(MainActivityTask(this, target as MainActivity))
        }
        (target as MainActivity).postToUi(ListUpdate((target as MainActivity), mItems, 1))
    }
    override fun onMirrorImage(image: MirrorImage){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 9, image)) }
    override fun onLog(message: String){ AppLog.log("[picker] $message") }
    override fun onDisplays(displays: ArrayList<*>){ (target as MainActivity).postToUi(ListUpdate((target as MainActivity), displays, 0)) }
    override fun onLayerMenu(menu: LayerMenu){}
    override fun onVersionMismatch(){ (target as MainActivity).postToUi(MainActivityAction(target as MainActivity, 9)) }
    override fun onPanelClosed(panelId: Long){ (target as MainActivity).postToUi(ConnectionClose(target as MainActivity, panelId, 2)) }
    override fun onAuthenticated(){
        if ((target as MainActivity).windowsReceived) return
        (target as MainActivity).executor.execute(MainActivityTask(target as MainActivity, 3))
    }
    override fun onBell(){}
    override fun onListChanged(){
        (target as MainActivity).executor.execute(MainActivityTask(target as MainActivity, 6))
    }
    override fun onResizeLimit(limit: DisplayNotice){}
    override fun onAuthSent(){ (target as MainActivity).postToUi(MainActivityAction(target as MainActivity, 10)) }
    override fun onAuthOk(agent: PinnedAgent){
        AppLog.log("[picker] authenticated against pinned agent '${agent!!.name}'")
        (target as MainActivity).postToUi(ActionTask(target as MainActivity, 11, agent))
    }
    override fun onGrabData(data: ByteArray, grabId: Long){}
    override fun onOpenStream(width: Int, height: Int, windowId: Long, title: String?){}

    override fun onDisconnected(t: Throwable?){
        // Compares this listener's attempt number with the activity's current one, so a late
        // disconnect from a superseded attempt leaves the connecting flag alone. A null throwable
        // clears the flag but posts nothing.
        if (end==(target as MainActivity).connectAttempt){
            (target as MainActivity).connecting=false
            if (t!=null){
                (target as MainActivity).postToUi(MainActivityAction(target as MainActivity, 11))
            }
        }
    }
    override fun onPanelOpened(panel: MirrorPanel){ (target as MainActivity).postToUi(PopupDismisser(target as MainActivity, panel, 1)) }
    override fun onTargetClosed(){}
    override fun onFocusInput(input: FocusInput){}
    override fun onAppIcon(name: String, data: ByteArray){
        // decodeByteArray returns null for bytes it cannot decode, and the icon is then dropped
        // without any message.
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        if (bitmap!=null){ (target as MainActivity).postToUi(BitmapMapUpdate(target as MainActivity, name, bitmap, 0)) }
    }
    override fun onPairResult(ok: Boolean){
        (target as MainActivity).postToUi(PairingResult(target as MainActivity, ok))
        // The result is posted whether or not pairing succeeded, but the code-4 background task
        // runs only on success.
        if (ok){
            (target as MainActivity).executor.execute(MainActivityTask(target as MainActivity, 4))
        }
    }
    override fun onStreamConfig(config: StreamConfig){}
    /**
     * Both bounds are inclusive, so offset == end passes; with mode 2's start of 0 the valid range
     * is [0, end].
     */
    fun checkOffset(offset: Int) { require(offset <= end && start <= offset) { "Invalid offset: $offset. Valid range is [$start , $end]" } }
    /**
     * Tests the code point ending at index, so index must be at least start+1; codePointBefore
     * steps back over a surrogate pair as one unit. E.g. for "ab c" with window [0,4], index 2 is
     * true ('b') and index 3 is false (space).
     */
    fun isWordEndAt(index: Int): Boolean { val charClass: Boolean = start + 1 <= index && index <= end && Character.isLetterOrDigit(java.lang.Character.codePointBefore(text!!, index)); return charClass }
    /**
     * Same window test as isWordEndAt, but the class test is CharClass.isWordChar instead of
     * isLetterOrDigit.
     */
    fun isWordCharBefore(index: Int): Boolean { val charClass: Boolean = start + 1 <= index && index <= end && CharClass.isWordChar(java.lang.Character.codePointBefore(text!!, index)); return charClass }
    /**
     * Tests the code point starting at index, so index runs over [start, end) with end excluded.
     */
    fun isWordCharAt(index: Int): Boolean { val charClass = index < end && start <= index && java.lang.Character.isLetterOrDigit(java.lang.Character.codePointAt(text!!, index)); return charClass }
    /**
     * Same window as isWordCharAt, tested with CharClass.isWordChar; an out-of-range index yields
     * false rather than throwing.
     */
    fun isLetterAt(index: Int): Boolean { var charClass = false; if (index < end && start <= index) charClass = CharClass.isWordChar(java.lang.Character.codePointAt(text!!, index)); return charClass }
    override fun onAgentInfo(version: Int, flags: Long, agentVersion: String?){
        (target as MainActivity).connecting=false
        // In mode 1, text and start hold host and port, so this reads as host:port.
        AppLog.log("[picker] connected to $text:$start (v$version, $agentVersion)")
        // Stored globally, so it is overwritten by each agent info that arrives.
        BugReporter.agentVersion=agentVersion
        (target as MainActivity).postToUi(StateUpdate(target as MainActivity, agentVersion, flags))
    }
    override fun onPanelNodes(nodes: MirrorNodes){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 5, nodes)) }
    override fun onPairRequired(){
        (target as MainActivity).postToUi(MainActivityAction(target as MainActivity, 12))
    }
    /**
     * Mode 0 output is text before start, buffer chars before the gap, buffer chars after the gap,
     * then text from end on; whatever lies inside the gap is skipped. Other modes fall back to the
     * default toString.
     */
    override fun toString(): String {
        when (mode) {
            0 -> {
                if (target == null) {
                    // No edit has been buffered, so text already is the whole content.
                    return text as String
                } else {
                    val gapBuffer = target as GapBuffer
                    val stringBuilder: StringBuilder = StringBuilder()
                    val stringBuilder2 = stringBuilder
                    val charSequence = text as String
                    stringBuilder2.append(charSequence, 0, start)
                    val chars = gapBuffer.chars

                    stringBuilder2.append(chars, 0, gapBuffer.cursor)
                    val chars2 = gapBuffer.chars

                    val gapEnd = gapBuffer.gapEnd
                    // The capacity - gapEnd chars after the gap are the right-hand part of the
                    // buffered window.
                    stringBuilder2.append(chars2, gapEnd, gapBuffer.capacity - gapEnd)
                    val charSequence2 = text as String


                    // The buffer replaces only text[start, end), so text from end on is appended
                    // directly.
                    stringBuilder2.append(charSequence2, end, charSequence2.length)
                    val string = stringBuilder.toString()
                    return string
                }
            }

            else -> return super.toString()
        }
    }

    fun length(): Int {
        val gapBuffer = target as GapBuffer?
        if (gapBuffer == null) {
            return (text as String).length
        }
        // outside counts text chars not covered by the window, and capacity minus gap length
        // counts live buffered chars. E.g. after replacing [100,110) of a 1000-char text with
        // "abc", the window is [36,174), 131 chars are buffered and outside is 862, giving 993.
        val outside = (text as String).length - (end - start)
        return gapBuffer.capacity - gapBuffer.gapLength() + outside
    }

    override fun onDropResult(accepted: Boolean){}
    override fun onGrabFinished(grabId: Long, totalBytes: Long, success: Boolean){}
    override fun onVideoFrame(frame: ByteArray, keyframe: Boolean){}
    override fun onGrabStatus(grabId: Long, status: Int, name: String, size: Long){}
    override fun onClipboardText(text: String?){}
    override fun onApps(items: ArrayList<*>){ (target as MainActivity).postToUi(ListUpdate((target as MainActivity), items, 2)) }
    override fun onDisplayThumbnail(data: ByteArray, displayId: Long){
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        bitmap?.let{decoded->(target as MainActivity).postToUi(StateUpdate(target as MainActivity, displayId, decoded, 1))}
    }
    override fun onContextMenuClosed(menuId: Long){}
    override fun onCursorImage(image: CursorImage){}
    override fun onLaunchResult(result: LaunchResult){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 7, result)) }
    override fun onWindowThumbnail(data: ByteArray, windowId: Long){
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        bitmap?.let{decoded->(target as MainActivity).postToUi(StateUpdate(target as MainActivity, windowId, decoded, 0))}
    }
    override fun onMenuLevel(level: MenuLevel){}
    override fun onSnapshot(jpeg: ByteArray){
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        bitmap?.let{decoded->(target as MainActivity).postToUi(ActionTask(target as MainActivity, 12, decoded))}
    }
    override fun onOpenUrl(requestId: Long, url: String?){}
    override fun onLayerImage(image: LayerImage){}
    override fun onAppPathIcon(name: String, payload: ByteArray){
        val bitmap = BitmapFactory.decodeByteArray(payload, 0, payload.size)
        bitmap?.let{decoded->(target as MainActivity).postToUi(BitmapMapUpdate(target as MainActivity, name, decoded, 1))}
    }
    override fun onAlertClosed(alertId: Long){ (target as MainActivity).postToUi(ConnectionClose(target as MainActivity, alertId, 0)) }
    override fun onSystemAlertClosed(alertId: Long){ (target as MainActivity).postToUi(ConnectionClose(target as MainActivity, alertId, 1)) }
    override fun onSystemAlert(alert: SystemAlertInfo){ (target as MainActivity).postToUi(ActionTask(target as MainActivity, 6, alert)) }

    fun replaceRange(txt: String, startOffset: Int, endOffset: Int) {
        // Offsets refer to the current logical text, as toString would return it, not to positions
        // in the buffer.
        require(startOffset <= endOffset) { "start index must be less than or equal to end index: $startOffset > $endOffset" }
        require(startOffset >= 0) { "start must be non-negative, but was $startOffset" }
        val b = target as GapBuffer?
        if (b == null) {
            // keep up to 64 chars of context on each side of the edited range in the buffer
            val capacity: Int = maxOf(255, txt.length + 128)
            // txt.length + 128 leaves room for both context runs of at most 64 chars, so the
            // copies fit; for short txt the 255 floor leaves a spare gap for later inserts.
            val array = CharArray(capacity)
            // E.g. replacing [100,110) of a 1000-char text with "abc" gives capacity 255,
            // expandedStart 64, expandedEnd 64, bufferStart 36, gapEnd 191 and bufferEnd 174. The
            // array then holds text[36,100), "abc" at 64, cursor 67, and text[110,174) at
            // 191..255.
            val expandedStart: Int = minOf(startOffset, 64)
            val expandedEnd: Int = minOf((text as String).length - endOffset, 64)
            val bufferStart = startOffset - expandedStart
            (text as String).toCharArray(array, 0, bufferStart, startOffset)
            val gapEnd = capacity - expandedEnd
            val bufferEnd = expandedEnd + endOffset
            (text as String).toCharArray(array, gapEnd, endOffset, bufferEnd)
            txt.toCharArray(array, expandedStart, 0, txt.length)
            val gapBuffer = GapBuffer()
            gapBuffer.capacity = capacity
            gapBuffer.chars = array
            // The cursor lands right after the inserted text, so the gap separates it from the
            // right context, ready for a follow-up edit there.
            gapBuffer.cursor = expandedStart + txt.length
            gapBuffer.gapEnd = gapEnd
            target = gapBuffer
            // start and end now record which slice of text the buffer replaces; text itself is
            // left unchanged.
            start = bufferStart
            end = bufferEnd
            return
        }
        // These are logical offsets inside the buffered window, and the edit is done in place only
        // if it lies entirely within the capacity - gapLength() live chars.
        val relativeStart: Int = startOffset - start
        val relativeEnd: Int = endOffset - start
        if (relativeStart >= 0 && relativeEnd <= b.capacity - b.gapLength()) {
            val delta: Int = txt.length - (relativeEnd - relativeStart)
            // Grows only when the net length increase exceeds the gap; a shrinking edit with
            // negative delta never grows.
            if (delta > b.gapLength()) {
                val desired: Int = delta - b.gapLength()
                var newCapacity: Int = b.capacity
                // Doubles until the added room covers the shortfall, e.g. capacity 255, gap 10,
                // delta 300: desired 290, 510 adds only 255, 1020 adds 765 and stops. The first
                // path makes capacity at least 255, so the loop ends.
                do {
                    newCapacity *= 2
                } while (newCapacity - b.capacity < desired)
                val chars: CharArray = CharArray(newCapacity)
                // The head stays at the front and the tail moves to the end of the new array, so
                // all the extra room joins the gap.
                b.chars.copyInto(chars, 0, 0, b.cursor)
                val tailLength = b.capacity - b.gapEnd
                val newGapEnd = newCapacity - tailLength
                b.chars.copyInto(chars, newGapEnd, b.gapEnd, tailLength + b.gapEnd)
                b.chars = chars
                b.capacity = newCapacity
                b.gapEnd = newGapEnd
            }
            val cursor = b.cursor
            // Each branch moves the gap to cover exactly [relativeStart, relativeEnd), which
            // deletes the replaced chars. Here the range lies before the cursor: e.g. with cursor
            // 67 and gapEnd 191, range [10,20) moves chars 20..67 to 144..191 and leaves cursor
            // 10, gapEnd 144.
            if (relativeStart < cursor && relativeEnd <= cursor) {
                val suffixLength: Int = cursor - relativeEnd
                b.chars.copyInto(b.chars, b.gapEnd - suffixLength, relativeEnd, cursor)
                b.cursor = relativeStart
                b.gapEnd = b.gapEnd - suffixLength
            } else if (relativeStart < cursor && relativeEnd >= cursor) {
                // The range straddles the cursor, so no chars move. gapEnd is set first because
                // gapLength() still reflects the old cursor, which maps logical relativeEnd to its
                // physical slot after the gap.
                b.gapEnd = b.gapLength() + relativeEnd
                b.cursor = relativeStart
            } else {
                // The range starts at or after the cursor, so logical offsets become physical by
                // adding the gap length. E.g. cursor 67, gapEnd 191, range [80,85): gap 124,
                // bufferStart 204, bufferEnd 209; chars 191..204 slide to 67..80, cursor 80,
                // gapEnd 209.
                val bufferStart: Int = b.gapLength() + relativeStart
                val bufferEnd: Int = b.gapLength() + relativeEnd
                val gapEnd = b.gapEnd
                b.chars.copyInto(b.chars, b.cursor, gapEnd, bufferStart)
                b.cursor = b.cursor + (bufferStart - gapEnd)
                b.gapEnd = bufferEnd
            }
            // The gap now holds the removed chars plus at least delta spare slots, so txt fits
            // between the cursor and gapEnd.
            txt.toCharArray(b.chars, b.cursor, 0, txt.length)
            b.cursor = txt.length + b.cursor
            return
        }
        // edit lies outside the buffered window: flatten and start over
        text = this.toString()
        // Clearing target makes the recursive call take the fresh-buffer path, which builds a new
        // window around the edit from the flattened text and reassigns start and end.
        target = null
        start = -1
        end = -1
        replaceRange(txt, startOffset, endOffset)
    }
}
