/*
 * Declares every message callback, so a single reader can pass each incoming frame to whichever
 * screen is listening, and a screen that ignores a message still has to implement it. Calls arrive
 * on the reader thread, so an implementation has to move UI work elsewhere, as the stream kinds of
 * DispatchRunnable do when they are posted to the UI thread.
 */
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
 * MultiTypeAdapter, the main screen as PickerListener (mode 1).
 */
interface StreamListener {
    /** HELLO: protocol version, flags (bit 0: the agent takes phone-triggered updates), agent version. */
    fun onAgentInfo(version: Int, flags: Long, agentVersion: String?)
    /** The protocol versions differ. */
    fun onVersionMismatch()
    /** Authentication is under way. */
    fun onAuthSent()
    /** The agent needs this phone paired: it shows a six-digit code. */
    fun onPairRequired()
    /** The pairing result. */
    fun onPairResult(ok: Boolean)
    /** Authenticated against a paired agent. */
    fun onAuthOk(agent: PinnedAgent)
    /** Authenticated and ready: the lists may be asked for. */
    fun onAuthenticated()
    /** The window list changed on the Mac. */
    fun onListChanged()
    /** A line for the connection log. */
    fun onLog(message: String)
    /** The connection was lost (null when closed on purpose). Not a message. */
    fun onDisconnected(error: Throwable?)

    /** Window list (WindowInfo), display list (DisplayInfo), app list (AppEntry). */
    fun onWindows(list: ArrayList<*>)
    fun onDisplays(list: ArrayList<*>)
    fun onApps(list: ArrayList<*>)
    /** App icon by app name. */
    fun onAppIcon(name: String, png: ByteArray)
    /** App icon by bundle path. */
    fun onAppPathIcon(path: String, png: ByteArray)
    /** Window thumbnail. */
    fun onWindowThumbnail(png: ByteArray, windowId: Long)
    /** Display thumbnail. */
    fun onDisplayThumbnail(png: ByteArray, displayId: Long)
    /** The Mac's snapshot image. */
    fun onSnapshot(jpeg: ByteArray)
    /** An app launch result. */
    fun onLaunchResult(result: LaunchResult)
    /** The agent's update status. */
    fun onUpdateStatus(status: AgentUpdateStatus)

    /** Stream config, video access unit, cursor image, focused text field. */
    fun onStreamConfig(config: StreamConfig)
    /**
     * keyframe marks an access unit that can be decoded without the ones before it.
     */
    fun onVideoFrame(frame: ByteArray, keyframe: Boolean)
    fun onCursorImage(image: CursorImage)
    /**
     * The stream screen stores the field and shows, keeps or hides the keyboard from it
     * (DispatchRunnable kind 16).
     */
    fun onFocusInput(input: FocusInput)
    /** The largest size the window may be resized to. */
    fun onResizeLimit(limit: DisplayNotice)
    /** The window closed on the Mac. */
    fun onTargetClosed()
    /** The alert sound. */
    fun onBell()
    /** The Mac asks for a stream of another window. */
    fun onOpenStream(width: Int, height: Int, windowId: Long, title: String?)
    /** The Mac's clipboard text. */
    fun onClipboardText(text: String?)
    /** The Mac asks to open a link (request id, url). */
    fun onOpenUrl(requestId: Long, url: String?)
    /** Whether the Mac took a drop. */
    fun onDropResult(accepted: Boolean)

    /** Alert and its close, system alert and its close. */
    fun onAlert(alert: AlertInfo)
    /**
     * The id matches AlertInfo.id, the key under which the stream screen keeps the alert's dialog.
     */
    fun onAlertClosed(alertId: Long)
    fun onSystemAlert(alert: SystemAlertInfo)
    /**
     * The id matches SystemAlertInfo.id, which is the dialog's key on the stream screen.
     */
    fun onSystemAlertClosed(alertId: Long)
    /** Open/Save/Print panel: opened, its nodes, its picture, closed. */
    fun onPanelOpened(panel: MirrorPanel)
    /**
     * nodes.panelId names the panel they belong to; the stream screen uses them only while that
     * panel is the pending one.
     */
    fun onPanelNodes(nodes: MirrorNodes)
    /**
     * The image id is compared with the pending panel id, and pictures for any other panel are
     * dropped.
     */
    fun onMirrorImage(image: MirrorImage)
    fun onPanelClosed(panelId: Long)
    /** Menu bar level, context menu, its picture, its close. */
    fun onMenuLevel(level: MenuLevel)
    fun onLayerMenu(menu: LayerMenu)
    /**
     * Drawn over the video by DispatchRunnable unless the same layer id is already shown as a
     * menu.
     */
    fun onLayerImage(image: LayerImage)
    fun onContextMenuClosed(menuId: Long)
    /** Grab (a file dragged off the Mac): status, data, finished. */
    fun onGrabStatus(grabId: Long, status: Int, name: String, size: Long)
    /**
     * Chunks of the file, tagged with the grab id that onGrabStatus introduced.
     */
    fun onGrabData(data: ByteArray, grabId: Long)
    /**
     * Ends the grab: the byte total and whether it succeeded.
     */
    fun onGrabFinished(grabId: Long, totalBytes: Long, success: Boolean)
}
