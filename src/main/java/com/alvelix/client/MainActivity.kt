/*
 * Holds the launcher's state in Compose MutableState fields: listener and helper callbacks write
 * them, and the composables below read them, so each write redraws the affected part of the
 * screen. onCreate reads host and port from the intent or the "beam" prefs, sets the content and
 * creates discovery. It may then connect, reopen saved streams and run the update check. connect()
 * makes a new TransportSession tagged with an attempt number and queues the old session's close
 * and the new session's connect on the single-thread executor, so they run in that order off the
 * UI thread. onDestroy retires the attempt, closes the session on the executor, shuts the executor
 * down and dismisses every dialog.
 */
package com.alvelix.client

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog as AlertDialogBox
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.beam.AppEntry
import app.beam.DisplayInfo
import app.beam.TransportSession
import app.beam.WindowInfo
import app.discovery.MacDiscovery
import app.ui.UiUtil
import app.stream2.ActionTask
import app.stream2.AppLog
import app.stream2.BugReporter
import app.stream2.ClearInputJob
import app.stream2.DeviceDropdownContent
import app.stream2.DiscoveredMac
import app.stream2.FilePickerDialog
import app.stream2.LaunchAction
import app.stream2.LazyListContent
import app.stream2.MacNoticeContent
import app.stream2.MainActivityAction
import app.stream2.MainActivityCallback
import app.stream2.MainActivityTask
import app.stream2.MainContentLambda
import app.stream2.NoOpAction
import app.stream2.PairingContent
import app.stream2.PairingContent2
import app.stream2.RefreshJob
import app.stream2.SearchOrQuitContent
import app.stream2.StateSetter
import app.stream2.UpdateChecker
import app.stream2.WindowLauncher
import textinput.PickerListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The launcher: finds Macs, connects and pairs, lists the Mac's windows, displays and apps, and opens
 * their streams.
 */
class MainActivity : ComponentActivity() {

    /** Every network send runs here, in order. */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /** The current session with the Mac. */
    @JvmField var client: TransportSession? = null

    /** Text of the Host and Port fields. */
    @JvmField val host: MutableState<String> = mutableStateOf("")
    /**
     * Defaults to "9999". connect, restoreWindows and notifyMac fall back to the same 9999
     * whenever this text does not parse as an Int.
     */
    @JvmField val port: MutableState<String> = mutableStateOf("9999")
    /** The Mac's windows, kept in the order they were first shown. */
    @JvmField val macWindows: MutableState<List<WindowInfo>> = mutableStateOf(emptyList())
    /** The Mac's displays. */
    @JvmField val macDisplays: MutableState<List<DisplayInfo>> = mutableStateOf(emptyList())
    /** Apps that can be launched on the Mac. */
    @JvmField val macApps: MutableState<List<AppEntry>> = mutableStateOf(emptyList())
    /** Macs found on the local network. */
    @JvmField val nearbyMacs: MutableState<List<DiscoveredMac>> = mutableStateOf(emptyList())
    /** App icons by app name. */
    @JvmField val appIcons: MutableState<Map<String, ImageBitmap>> = mutableStateOf(emptyMap())
    /** App icons by bundle path. */
    @JvmField val appPathIcons: MutableState<Map<String, ImageBitmap>> = mutableStateOf(emptyMap())
    /** Window thumbnails by window id. */
    @JvmField val windowThumbnails: MutableState<Map<Long, ImageBitmap>> = mutableStateOf(emptyMap())
    /** Display thumbnails by display id. */
    @JvmField val displayThumbnails: MutableState<Map<Long, ImageBitmap>> = mutableStateOf(emptyMap())
    /** The Mac's snapshot image. */
    @JvmField val macSnapshot: MutableState<ImageBitmap?> = mutableStateOf(null)
    /** The pairing code was rejected. */
    @JvmField val pairCodeRejected: MutableState<Boolean> = mutableStateOf(false)
    /** An app launch is in flight. */
    @JvmField val launching: MutableState<Boolean> = mutableStateOf(false)
    /** The Agent accepts phone-triggered updates. */
    @JvmField val agentUpdatable: MutableState<Boolean> = mutableStateOf(false)

    /** The mirrored Mac file panel that is open now, and its panel id (-1 = none). */
    @JvmField var dialogState: FilePickerDialog? = null
    @JvmField var pendingRequestId: Long = -1L
    /** The Mac alerts shown on the phone, by alert id. */
    @JvmField val openDialogs: MutableMap<Long, AlertDialog> = LinkedHashMap()

    /** A reconnect is scheduled. */
    @JvmField var reconnectScheduled = false
    /** The first window list has arrived on this connection. */
    @JvmField @Volatile var windowsReceived = false
    /** The follow-up request for the window list went out on this connection. */
    @JvmField @Volatile var windowsRequested = false
    /** A connect is in flight. */
    @JvmField @Volatile var connecting = false
    /** The number of the current connect; listeners of older attempts are ignored. */
    @JvmField @Volatile var connectAttempt = 0

    /**
     * setStatus writes this, and connectionIndicator shows it on one line, cut off with an
     * ellipsis when too long.
     */
    private val statusText = mutableStateOf("not connected")
    private val hintText = mutableStateOf("")
    /**
     * These three flags together pick the indicator dot's colour. connectedState alone also hides
     * the connect panel and shows the Refresh button.
     */
    private val connectedState = mutableStateOf(false)
    private val authPending = mutableStateOf(false)
    private val authenticated = mutableStateOf(false)
    /**
     * showSearch draws searchScreen over the main column. showPanel opens the pairing code dialog.
     */
    private val showSearch = mutableStateOf(false)
    private val showPanel = mutableStateOf(false)

    /**
     * Runs delayed tasks on the main thread. onDestroy clears all of its callbacks, so a reconnect
     * still waiting here never runs after the activity is gone.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Stays null until onCreate creates it, which is why onStart and onStop reach it through ?.
     */
    private var discovery: MacDiscovery? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("beam", MODE_PRIVATE)
        // An intent extra wins over the saved value. The final ?: "" covers a null from getString,
        // so with no extra and nothing saved the field starts empty.
        host.value = intent.getStringExtra("host") ?: prefs.getString("host", "") ?: ""
        // The intent carries the port as a String, while prefs hold it as an Int (connect saves it
        // that way), so the saved value is turned back into text here.
        port.value = intent.getStringExtra("port") ?: prefs.getInt("port", 9999).toString()
        setContent { MainContentLambda(this@MainActivity, 1).invoke(currentComposer, 0) }
        discovery = MacDiscovery(this, MainActivityCallback(this, 3))
        // Either the intent's autoconnect flag or the connectOnLaunch setting can trigger a
        // connect, but only with a non-blank host, so an empty field never starts one.
        if ((intent.getBooleanExtra("autoconnect", false) || prefs.getBoolean("connectOnLaunch", false))
            && getHost().isNotBlank()) {
            connect()
        }
        // savedInstanceState is null only on a fresh start, not when the activity is recreated, so
        // saved streams are not relaunched on every rotation.
        if (savedInstanceState == null && prefs.getBoolean("restoreWindows", false)) restoreWindows(prefs)
        // The silent update check, at most once a day: BackgroundTask kind 0 records last-check.
        val lastCheck = getSharedPreferences("beam-updates", MODE_PRIVATE).getLong("last-check", 0L)
        // 86,400,000 ms is 24 hours. With no stored time the value is 0, so the first run always
        // checks.
        if (System.currentTimeMillis() - lastCheck >= 86_400_000L) UpdateChecker.checkForUpdates(this, false)
    }

    override fun onStart() {
        super.onStart()
        discovery?.start()
    }

    override fun onStop() {
        discovery?.stop()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeCallbacksAndMessages(null)
        // Bumping the number turns the current session's listener into a listener of an older
        // attempt.
        connectAttempt++
        val old = client
        // client is cleared before the close is queued, so nothing new picks up the closing
        // session.
        client = null
        // The close runs on the executor, so it comes after any sends already queued there.
        executor.execute { old?.close() }
        // The close queued just above still runs. Any task submitted after this point is rejected
        // by the executor.
        executor.shutdown()
        // Dismisses every Mac alert before clearing the map, so no dialog is left on screen
        // without an entry.
        openDialogs.values.forEach { it.dismiss() }
        openDialogs.clear()
        dialogState?.dialog?.dismiss()
        dialogState = null
    }

    /** Reopens the streams that were open when the app last ran (keys and titles from prefs). */
    private fun restoreWindows(prefs: SharedPreferences) {
        val app = application as App
        val h = getHost().trim()
        val p = port.value.trim().toIntOrNull() ?: 9999
        // Without a host nothing can be opened, so the saved set is not even read.
        if (h.isEmpty()) return
        for (entry in prefs.getStringSet("openWindows", emptySet()).orEmpty()) {
            val key = entry.substringBefore(' ')
            val title = entry.substringAfter(' ', "")
            val id = key.substring(2).toLongOrNull() ?: continue
            // app.windows is keyed the same way, so a stream that is already open is not launched
            // twice.
            if (app.windows.containsKey(key)) continue
            if (key.startsWith("d:")) {
                // A ratio of 0 passes on no aspect ratio. notifyMac passes 0 the same way when a
                // window's height is not positive.
                WindowLauncher.launch(this, h, p, displayId = id, title = title, ratio = 0f, multiTask = false)
            } else {
                WindowLauncher.launch(this, h, p, winId = id, title = title, ratio = 0f, multiTask = false)
            }
        }
    }

    /** Connects to the Mac in the Host and Port fields; the session reports to a PickerListener. */
    fun connect() {
        // Ignores presses and auto-connects while an earlier connect is still in flight.
        if (connecting) return
        val h = getHost().trim()
        val p = port.value.trim().toIntOrNull() ?: 9999
        val prefs = getSharedPreferences("beam", MODE_PRIVATE)
        // The trimmed host and the parsed port are saved before connecting, so a later onCreate
        // starts from them even if this attempt fails.
        prefs.edit().putString("host", h).putInt("port", p).apply()
        // This PickerListener and the failure check below both capture this number. Any later
        // connect or onDestroy makes it stale.
        val attempt = ++connectAttempt
        connecting = true
        // These flags are per connection, so they are cleared before the new session can report
        // its window list.
        windowsReceived = false
        windowsRequested = false
        setStatus("connecting to $h:$p…")
        BugReporter.connectionStatus = "connecting to $h:$p"
        val old = client
        val app = application as App
        // client points at the new session at once, before it has connected, while the old session
        // is only closed later on the executor.
        val session = TransportSession(h, p, app.agentStore, app.clientId, PickerListener(this, h, p, attempt))
        client = session
        executor.execute {
            try {
                old?.close()
            } catch (t: Throwable) {
                AppLog.log("close failed: " + t.message)
            }
            try {
                AppLog.log("main connecting to $h:$p")
                // Blocks the executor thread until the session connects or throws. Sends queued
                // after this wait behind it.
                session.connect()
                BugReporter.connectionStatus = "connected to $h:$p"
                // The Mac is told the appearance chosen in the settings, if one was chosen.
                val appearance = prefs.getInt("appearance", 0)
                // 0 means no appearance was chosen, so nothing is sent in that case.
                if (appearance != 0) MainActivityCallback(this, 0).invoke(appearance)
            } catch (e: Exception) {
                AppLog.log("main connect failed: " + e.message)
                BugReporter.connectionStatus = "connect failed: " + e.message
                // connecting is cleared only if no newer attempt has started since, because a
                // newer attempt now owns the flag.
                if (attempt == connectAttempt) connecting = false
                // This catch runs on the executor thread, so the failure is handed to the UI
                // thread before any UI state is touched.
                postToUi(ActionTask(this, 1, "connect failed: " + e.message))
            }
        }
    }

    /** Runs f on the UI thread. */
    fun postToUi(f: () -> Any?) {
        // runOnUiThread runs f at once when already on the UI thread, and otherwise queues it.
        runOnUiThread { f() }
    }

    fun setShowSearch(b: Boolean) { showSearch.value = b }
    fun setShowPanel(b: Boolean) { showPanel.value = b }
    fun setStatus(s: String) { statusText.value = s }
    fun setHint(s: String) { hintText.value = s }
    /** Authentication is pending. */
    fun setAuthPending(b: Boolean) { authPending.value = b }
    /** The Agent accepts phone-triggered updates. */
    fun isAgentUpdatable(): Boolean = agentUpdatable.value
    fun setConnected(b: Boolean) { connectedState.value = b }
    fun isConnected(): Boolean = connectedState.value
    /** Authenticated with the Agent. */
    fun setAuthenticated(b: Boolean) { authenticated.value = b }
    fun getHost(): String = host.value
    fun getMacWindows(): List<WindowInfo> = macWindows.value
    fun isPairCodeRejected(): Boolean = pairCodeRejected.value
    fun filteredWindows(): Iterable<WindowInfo> = macWindows.value

    /** The settings sheet, with the start-up switches; the Agent update button when the Agent allows it. */
    private fun showSettings() {
        // The Agent update button is offered only when the session is authenticated and the Agent
        // reported that it accepts updates.
        UiUtil.showSettings(this, true, null, authenticated.value && agentUpdatable.value, hintText.value,
            MainActivityAction(this, 1), MainActivityCallback(this, 0), NoOpAction(0))
    }

    /** Schedules one reconnect attempt. */
    fun scheduleReconnect() {
        // The flag stops repeated calls from stacking several delayed tasks. It is not cleared
        // anywhere in this method.
        if (reconnectScheduled) return
        reconnectScheduled = true
        // The task runs on the main thread after 3,000 ms, unless onDestroy removes it first.
        uiHandler.postDelayed(MainActivityTask(this, 0), 3000L)
    }

    /** Removes and dismisses the Mac alert shown under this id. */
    fun closeDialog(id: Long) {
        // remove returns null for an unknown id, so closing an id that is not open does nothing.
        openDialogs.remove(id)?.dismiss()
    }

    // ---------------------------------------------------------------- composables

    @Composable
    fun screen() {
        // Holds the long-pressed window. Setting it opens macActions at the bottom of this method,
        // and StateSetter kind 3 is passed as its dismiss callback.
        val selected = remember { mutableStateOf<WindowInfo?>(null) }
        Box(Modifier.fillMaxSize()) {
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                Column(Modifier.fillMaxSize()) {
                    header(MainActivityAction(this@MainActivity, 6))
                    connectionIndicator()
                    if (!connectedState.value) connectPanel()
                    macSnapshot.value?.let {
                        Image(it, "Mac", Modifier.fillMaxWidth().height(160.dp).padding(horizontal = 16.dp), contentScale = ContentScale.Fit)
                    }
                    // weight(1f) gives the list all the height left below the header, indicator,
                    // panel and snapshot.
                    LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                        PairingContent2(this@MainActivity, selected, 0).invoke(this)
                    }
                }
            }
            // searchScreen is drawn after the Surface inside the same Box, so it covers the main
            // column.
            if (showSearch.value) searchScreen()
        }
        if (showPanel.value) {
            // The focus requester and the typed code are remembered, so they survive recomposition
            // while the panel stays open.
            val focus = remember { FocusRequester() }
            val code = remember { mutableStateOf("") }
            Dialog(onDismissRequest = { MainActivityAction(this, 4).invoke() }) {
                PairingContent(this@MainActivity, focus, code).invoke(currentComposer, 0)
                // Keyed on Unit, this runs once, when the dialog enters composition.
                LaunchedEffect(Unit) { RefreshJob(focus, null).invoke(this, null) }
                // Keyed on the rejected flag, this restarts every time the flag changes.
                LaunchedEffect(isPairCodeRejected()) { ClearInputJob(this@MainActivity, focus, code, null).invoke(this, null) }
            }
        }
        selected.value?.let { macActions(it, StateSetter(selected, 3)) }
    }

    @Composable
    fun header(onAction: () -> Any?) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.app_name), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = { onAction() }) { Text("Search") }
            TextButton(onClick = { UiUtil.showMenu(this@MainActivity) { showSettings() } }) { Text("Menu") }
        }
    }

    @Composable
    fun connectionIndicator() {
        // Three cases: not connected gives the first colour; connected, authenticated and no
        // authentication pending gives the second; every other connected state gives the third.
        val dot = when {
            !connectedState.value -> Color(0xFFFF453A)
            authenticated.value && !authPending.value -> Color(0xFF32D74B)
            else -> Color(0xFFFFD60A)
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(8.dp).background(dot, CircleShape))
                Spacer(Modifier.width(8.dp))
                Text(statusText.value, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (connectedState.value) {
                    TextButton(onClick = { MainActivityAction(this@MainActivity, 0).invoke() }) { Text("Refresh") }
                }
            }
            if (hintText.value.isNotEmpty()) {
                Text(hintText.value, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }

    @Composable
    fun connectPanel() {
        val expanded = remember { mutableStateOf(false) }
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Callback kinds 1 and 2 receive edits to the host and port fields. The port field
                // has a fixed 96 dp width, and the host field takes the rest of the row.
                labeledField(host.value, MainActivityCallback(this@MainActivity, 1), "Host", Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                labeledField(port.value, MainActivityCallback(this@MainActivity, 2), "Port", Modifier.width(96.dp))
            }
            Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = { MainActivityAction(this@MainActivity, 5).invoke() }) { Text("Connect") }
                // The nearby button appears only after discovery has found at least one Mac, and
                // its label shows how many.
                if (nearbyMacs.value.isNotEmpty()) {
                    Spacer(Modifier.width(8.dp))
                    Box {
                        // StateSetter kinds 0 and 1 are the dropdown's open and dismiss handlers,
                        // both acting on the remembered expanded flag.
                        TextButton(onClick = { StateSetter(expanded, 0).invoke() }) { Text("Macs nearby (${nearbyMacs.value.size})") }
                        DropdownMenu(expanded = expanded.value, onDismissRequest = { StateSetter(expanded, 1).invoke() }) {
                            DeviceDropdownContent(this@MainActivity, expanded).invoke(this, currentComposer, 0)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun labeledField(value: String, onChange: (String) -> Any?, label: String, modifier: Modifier) {
        OutlinedTextField(value = value, onValueChange = { onChange(it) }, modifier = modifier,
            label = { Text(label) }, singleLine = true)
    }

    @Composable
    fun searchScreen() {
        val query = remember { mutableStateOf("") }
        val focus = remember { FocusRequester() }
        // The query is trimmed, and an empty query shows every window and app. Matching ignores
        // case: windows match on app or title, apps on name. For example " saf " becomes "saf" and
        // matches app "Safari". withIndex keeps each item's position in the full list.
        val q = query.value.trim()
        val windows = macWindows.value.withIndex().filter {
            q.isEmpty() || it.value.app.contains(q, true) || it.value.title.contains(q, true)
        }
        val apps = macApps.value.withIndex().filter { q.isEmpty() || it.value.name.contains(q, true) }
        // While the search screen is composed, the back key runs action kind 3 instead of the
        // default back behaviour.
        BackHandler { MainActivityAction(this, 3).invoke() }
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(Modifier.fillMaxSize()) {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    BasicTextField(query.value, { query.value = it }, Modifier.weight(1f).focusRequester(focus),
                        singleLine = true,
                        textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp),
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                        decorationBox = { inner -> SearchOrQuitContent(0, query).invoke(inner, currentComposer, 0) })
                    TextButton(onClick = { MainActivityAction(this@MainActivity, 2).invoke() }) { Text("Close") }
                }
                if (launching.value) LinearProgressIndicator(Modifier.fillMaxWidth())
                LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                    LazyListContent(windows, apps, this@MainActivity, 1).invoke(this)
                }
            }
        }
        // Runs after the first composition, when the focusRequester modifier is already attached,
        // so the query field takes focus as soon as the screen opens.
        LaunchedEffect(Unit) { focus.requestFocus() }
    }

    /** Section title ("OPEN ON YOUR MAC", "APPLICATIONS"). */
    @Composable
    fun title(text: String) {
        Text(text, Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
            style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    /** A row in the search nearbyMacs: icon, title, subtitle and what a tap does. */
    @Composable
    fun macRow(icon: ImageBitmap?, title: String, subtitle: String, action: LaunchAction, onClick: () -> Any?) {
        // clickable comes before padding, so the padded edge of the row also reacts to taps.
        Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(36.dp).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surfaceVariant)) {
                if (icon != null) Image(icon, null, Modifier.fillMaxSize())
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                Text(subtitle, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text(action.label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
        }
    }

    /** Section header: icon, name and count. */
    @Composable
    fun windowCount(icon: ImageBitmap?, label: String, count: Int, emphasis: Boolean = false) {
        // emphasis switches the label to titleMedium bold. Without it the label is bodyLarge
        // medium.
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                Image(icon, null, Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(label, style = if (emphasis) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge,
                fontWeight = if (emphasis) FontWeight.Bold else FontWeight.Medium)
            Spacer(Modifier.width(8.dp))
            Text(count.toString(), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }

    /** A horizontal row of cards, one per item, drawn by itemContent. */
    @Composable
    fun macList(items: List<*>, key: Function1<*, *>?, itemContent: ComposableLambda) {
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            LazyListContent(items, key, itemContent, 2).invoke(this)
        }
    }

    /** A window or display card: thumbnail (or a tinted placeholder) and title; long press for actions. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun macCard(thumb: ImageBitmap?, aspect: Float, title: String, hue: Float, onClick: () -> Any?,
                onLongClick: (() -> Any?)? = null) {
        // A non-positive aspect falls back to 1.6. Any other value is clamped to 0.5–2.5, so 3.5
        // becomes 2.5 while 1.78 stays as it is.
        val ratio = if (aspect > 0f) aspect.coerceIn(0.5f, 2.5f) else 1.6f
        Column(Modifier.width(200.dp)
            .combinedClickable(onLongClick = onLongClick?.let { f -> { f() } }, onClick = { onClick() })) {
            Box(Modifier.fillMaxWidth().aspectRatio(ratio).clip(RoundedCornerShape(12.dp))
                .background(Color.hsv(hue * 360f, 0.25f, 0.3f))) {
                // Crop fills the box even when the thumbnail's shape differs from the clamped
                // ratio.
                if (thumb != null) Image(thumb, title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Text(title, Modifier.padding(top = 6.dp), maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall)
        }
    }

    /** Close / Quit actions for one window. */
    @Composable
    fun macActions(w: WindowInfo, onDismiss: () -> Any?) {
        AlertDialogBox(
            onDismissRequest = { onDismiss() },
            confirmButton = { PairingContent(0, onDismiss, this@MainActivity, w).invoke(currentComposer, 0) },
            dismissButton = { PairingContent(1, onDismiss, this@MainActivity, w).invoke(currentComposer, 0) },
            title = { Text(w.title.ifEmpty { w.app }) },
            text = { MacNoticeContent.instance.invoke(currentComposer, 0) })
    }

    companion object {
        @JvmField
        val ZERO = 0

        /** Opens the stream of a window. */
        @JvmStatic
        fun notifyMac(activity: MainActivity, w: WindowInfo) {
            val host = activity.getHost().trim()
            val port = activity.port.value.trim().toIntOrNull() ?: 9999
            // The title is "App — Title", or just the app name when the window title is empty.
            val title = if (w.title.isEmpty()) w.app else w.app + " \u2014 " + w.title
            // The ratio is width over height, so 1440×900 gives 1.6. A height of zero or less
            // passes 0.
            val ratio = if (w.height > 0) w.width.toFloat() / w.height else 0f
            WindowLauncher.launch(activity, host, port, winId = w.id, title = title, ratio = ratio, multiTask = false)
        }
    }
}
