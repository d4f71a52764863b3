package app.protocol

import app.beam.AgentUpdateStatus
import app.beam.AlertInfo
import app.beam.CursorImage
import app.beam.FocusInput
import app.beam.LaunchResult
import app.beam.LayerImage
import app.beam.LayerMenu
import app.beam.MenuLevel
import app.beam.MirrorImage
import app.beam.MirrorNodes
import app.beam.MirrorPanel
import app.beam.PinnedAgent
import app.beam.StreamConfig
import app.beam.SystemAlertInfo

/**
 * What a TransportSession hands on: one callback for each message the agent sends, plus [onDisconnected]
 * for a lost connection. Called on the session's reader thread. The stream screen implements it as
 * MultiTypeAdapter, the main screen as PickerListener (mode 1). Several names say less than the message:
 * the comment gives the message.
 */
interface StreamListener {
    /** HELLO: protocol version, flags (bit 0: the agent takes phone-triggered updates), agent version. */
    fun onAgentInfo(code: Int, flags: Long, label: String?)
    /** The protocol versions differ. */
    fun onIdle()
    /** Authentication is under way. */
    fun onHeartbeat()
    /** The agent needs this phone paired: it shows a six-digit code. */
    fun onAgentReady()
    /** The pairing result. */
    fun onVisibilityChanged(visible: Boolean)
    /** Authenticated against a paired agent. */
    fun onSystemInfo(info: PinnedAgent)
    /** Authenticated and ready: the lists may be asked for. */
    fun onAuthenticated()
    /** The window list changed on the Mac. */
    fun onStart()
    /** A line for the connection log. */
    fun onLog(message: String)
    /** The connection was lost (null when closed on purpose). Not a message. */
    fun onDisconnected(error: Throwable?)

    /** Window list (WindowInfo), display list (DisplayInfo), app list (AppEntry). */
    fun onWindows(list: ArrayList<*>)
    fun onDisplays(list: ArrayList<*>)
    fun onApps(list: ArrayList<*>)
    /** App icon by app name. */
    fun onClipboardData(name: String, payload: ByteArray)
    /** App icon by bundle path. */
    fun onDropData(name: String, payload: ByteArray)
    /** Window thumbnail. */
    fun onFileChunk(data: ByteArray, offset: Long)
    /** Display thumbnail. */
    fun onAudioFrame(data: ByteArray, timestamp: Long)
    /** The Mac's snapshot image. */
    fun onSnapshot(jpeg: ByteArray)
    /** An app launch result. */
    fun onLayerUpdate(update: LaunchResult)
    /** The agent's update status. */
    fun onControlNotice(notice: AgentUpdateStatus)

    /** Stream config, video access unit, cursor image, focused text field. */
    fun onStreamConfig(config: StreamConfig)
    fun onVideoFrame(frame: ByteArray, keyframe: Boolean)
    fun onCursorImage(image: CursorImage)
    fun onFocusInput(input: FocusInput)
    /** The largest size the window may be resized to. */
    fun onDisplayNotice(notice: DisplayNotice)
    /** The window closed on the Mac. */
    fun onConnected()
    /** The alert sound. */
    fun onStreamEnded()
    /** The Mac asks for a stream of another window. */
    fun onProgress(stage: Int, value: Int, sessionId: Long, text: String?)
    /** The Mac's clipboard text. */
    fun onAgentMessage(text: String?)
    /** The Mac asks to open a link (request id, url). */
    fun onNotice(sessionId: Long, text: String?)
    /** Whether the Mac took a drop. */
    fun onPausedChanged(paused: Boolean)

    /** Alert and its close, system alert and its close. */
    fun onAlert(alert: AlertInfo)
    fun onSessionStarted(sessionId: Long)
    fun onSystemAlert(alert: SystemAlertInfo)
    fun onPairingCode(sessionId: Long)
    /** Open/Save/Print panel: opened, its nodes, its picture, closed. */
    fun onMirrorState(state: MirrorPanel)
    fun onCameraConfig(config: MirrorNodes)
    fun onMirrorImage(image: MirrorImage)
    fun onReconnecting(sessionId: Long)
    /** Menu bar level, context menu, its picture, its close. */
    fun onMenuLevel(level: MenuLevel)
    fun onLayerMenu(menu: LayerMenu)
    fun onLayerImage(image: LayerImage)
    fun onSessionExpired(sessionId: Long)
    /** Grab (a file dragged off the Mac): status, data, finished. */
    fun onGrabStatus(grabId: Long, status: Int, name: String, size: Long)
    fun onGrabData(data: ByteArray, grabId: Long)
    fun onGrabFinished(grabId: Long, totalBytes: Long, success: Boolean)
}
