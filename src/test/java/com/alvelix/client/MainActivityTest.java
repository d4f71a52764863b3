/*
 * Drives MainActivity through discovery, connecting by address, pairing, listing windows, displays
 * and apps, closing a window, restoring streams at launch, and the snapshot. Each test runs
 * against a fresh StandInAgent whose output is kept in printed. The screen's callbacks are run
 * directly, by building PairingContent2, ActionTask, MainActivityCallback and the other callback
 * classes with the arguments they take, so no touch input is needed. Results are read back from
 * the activity's state holders and from the Intents that Robolectric records instead of starting.
 * pair is also used by the other suites as the way to reach a paired main screen.
 */
package com.alvelix.client;

import static com.alvelix.client.StreamRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import agent.StandInAgent;
import app.beam.AppEntry;
import app.beam.DisplayInfo;
import app.beam.WindowInfo;
import app.discovery.MacDiscovery;
import app.stream2.ActionTask;
import app.stream2.DeviceSelectAction;
import app.stream2.DiscoveredMac;
import app.stream2.MainActivityAction;
import app.stream2.MainActivityCallback;
import app.stream2.PairingContent2;
import app.stream2.PostAction;
import app.stream2.StartSessionAction;
import app.stream2.StateSetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNsdManager;

/** The main screen, from MainActivity as the launcher starts it, against the stand-in agent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
    StandInAgent agent;
    File dir;
    /**
     * Kept across an agent restart, since the reconnect test gives the same buffer to the new
     * agent.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final String host = InetAddress.getLoopbackAddress().getHostAddress();

    @Before
    public void startAgent() throws Exception {
        dir = Files.createTempDirectory("h6-test").toFile();
        agent = new StandInAgent(0, dir, new PrintStream(printed, true));
        agent.start();
    }

    @After
    public void stopAgent() throws Exception {
        agent.close();
    }

    MainActivity launch(boolean autoconnect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("host", host);
        intent.putExtra("port", String.valueOf(agent.port()));
        // With false, connecting is left to the test, as the discovery and address tests need.
        // With true, the app asks the agent to pair during setup.
        intent.putExtra("autoconnect", autoconnect);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MutableState<Object> state(Object value) {
        // Structural equality means that setting an equal value again does not count as a change.
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    /** Pairs with the code the agent shows, as the pairing card sends it, and waits for the window list. */
    static MainActivity pair(MainActivity activity, StandInAgent agent) throws InterruptedException {
        // There is no code to enter until the app has asked to pair. The window list filling up is
        // the sign that the code was accepted.
        await("pairing request", () -> agent.pairingCode() != null);
        new PairingContent2(activity, state(""), 1).invoke(agent.pairingCode());
        await("window list", () -> !activity.getMacWindows().isEmpty());
        return activity;
    }

    /** Connects at launch and pairs. */
    MainActivity paired() throws InterruptedException {
        return pair(launch(true), agent);
    }

    @Test
    public void findsMacsOnTheNetworkAndConnectsToOne() throws Exception {
        MainActivity activity = launch(false);
        // The shadow holds the listeners the activity registered. Index 0 is the discovery
        // listener for this service type.
        ShadowNsdManager nsd = Shadow.extract(activity.getSystemService(NsdManager.class));
        NsdManager.DiscoveryListener discovery = nsd.getDiscoveryListeners(MacDiscovery.SERVICE_TYPE).get(0);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Studio");
        found.setServiceType(MacDiscovery.SERVICE_TYPE);
        // A found service has no address yet. The activity's resolve request is answered through
        // its listener with the loopback host and the agent's port.
        discovery.onServiceFound(found);
        NsdManager.ResolveListener resolve = nsd.getResolveListeners(found).get(0);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Studio");
        resolved.setServiceType(MacDiscovery.SERVICE_TYPE);
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(agent.port());
        resolve.onServiceResolved(resolved);
        await("discovered Mac", () -> !activity.nearbyMacs.getValue().isEmpty());
        DiscoveredMac mac = activity.nearbyMacs.getValue().get(0);
        assertEquals("Studio", mac.name);

        // Picking the found entry fills the address fields. The host is shown as the loopback
        // address and the port as a String before the connection is checked.
        new DeviceSelectAction(activity, mac, state(true), 0).invoke();
        assertEquals(host, activity.getHost());
        assertEquals(String.valueOf(agent.port()), activity.port.getValue());
        // A pairing code on the agent shows that the app reached it at the resolved address.
        await("connected to the picked Mac", () -> agent.pairingCode() != null && activity.isConnected());
    }

    @Test
    public void connectsByAddressSavesItAndRetriesAfterADrop() throws Exception {
        MainActivity activity = launch(false);
        int port = agent.port();
        // These three calls stand in for entering the host and port and connecting. The checks
        // after them show the address saved in the beam prefs, with the port stored as an int.
        new MainActivityCallback(activity, 1).invoke(host);
        new MainActivityCallback(activity, 2).invoke(String.valueOf(port));
        new MainActivityAction(activity, 5).invoke();
        await("connected", activity::isConnected);
        SharedPreferences prefs = activity.getSharedPreferences("beam", 0);
        assertEquals(host, prefs.getString("host", ""));
        assertEquals(port, prefs.getInt("port", 0));

        // Closing the agent drops the connection, and the activity is then expected to have a
        // reconnect scheduled.
        agent.close();
        await("the drop", () -> !activity.isConnected());
        assertTrue(activity.reconnectScheduled);
        // The new agent reuses the same port and dir, so the retry reaches it at the saved
        // address.
        agent = new StandInAgent(port, dir, new PrintStream(printed, true));
        agent.start();
        // Jumping the looper clock 3 s lets the delayed retry run without waiting for it in small
        // steps.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        await("reconnected", () -> activity.isConnected() && agent.pairingCode() != null);
    }

    @Test
    public void pairsWithTheCodeAndShowsAWrongOneAsRejected() throws Exception {
        MainActivity activity = launch(true);
        await("pairing request", () -> agent.pairingCode() != null);
        await("the pairing card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        String code = agent.pairingCode();
        // Any code other than the real one will do. 000000 is used unless it happens to be the
        // real code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        MutableState<Object> entered = state("");
        new PairingContent2(activity, entered, 1).invoke(wrong);
        await("rejected code", activity::isPairCodeRejected);

        // The input is filtered. The dash is dropped and the rest is cut to six characters, so
        // with code 345678 the input "12-345678" leaves "123456".
        new PairingContent2(activity, entered, 1).invoke("12-" + code);
        assertEquals("12" + code.substring(0, 4), entered.getValue());
        new PairingContent2(activity, entered, 1).invoke(code);
        // The real code clears the rejected flag, and the card is expected to be gone.
        await("paired", () -> !activity.isPairCodeRejected() && !activity.getMacWindows().isEmpty());
        assertTrue(agent.awaitLog("pair code " + code + " accepted", 1000));
        assertFalse(card.isShowing());
    }

    @Test
    public void listsWindowsWithIconsAndThumbnailsAndOpensOne() throws Exception {
        MainActivity activity = paired();
        // Thumbnails are keyed by window id and icons by the window's app.
        await("thumbnails and icons", () -> !activity.windowThumbnails.getValue().isEmpty() && !activity.appIcons.getValue().isEmpty());
        WindowInfo w = activity.getMacWindows().get(0);
        assertNotNull(activity.windowThumbnails.getValue().get(w.id));
        assertNotNull(activity.appIcons.getValue().get(w.app));

        // The recorded Intent names StreamActivity and carries the window's winId, a displayId of
        // -1 and the agent's port.
        new ActionTask(activity, 3, w).invoke();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(w.id, started.getLongExtra("winId", 0));
        assertEquals(-1L, started.getLongExtra("displayId", 0));
        assertEquals(agent.port(), started.getIntExtra("port", 0));
    }

    @Test
    public void listsDisplaysAndOpensADisplayStream() throws Exception {
        MainActivity activity = paired();
        await("displays", () -> !activity.macDisplays.getValue().isEmpty() && !activity.displayThumbnails.getValue().isEmpty());
        // get(1) needs at least two displays, but the wait only checks that the list is not empty.
        DisplayInfo display = activity.macDisplays.getValue().get(1);
        new ActionTask(activity, 2, display).invoke();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // For a display the roles swap: winId is -1 and the title is the display's name.
        assertEquals(display.id, started.getLongExtra("displayId", -1));
        assertEquals(-1L, started.getLongExtra("winId", 0));
        assertEquals(display.name, started.getStringExtra("title"));
    }

    @Test
    public void closesAWindowOnTheMacFromALongPress() throws Exception {
        MainActivity activity = paired();
        WindowInfo w = activity.getMacWindows().get(0);
        MutableState<Object> selected = state(null);
        // The window is selected first, and the PostAction with a StateSetter over that selection
        // then asks the agent to close it. The selection is cleared at once, and the window leaves
        // the list only after the agent acts.
        new ActionTask(w, 4, selected).invoke();
        assertSame(w, selected.getValue());
        new PostAction(0, new StateSetter(selected, 3), activity, w).invoke();
        assertNull(selected.getValue());
        assertTrue(agent.awaitLog("close window " + w.id, 2000));
        await("the window gone from the list", () -> {
            // Compared by id rather than by object.
            for (WindowInfo x : activity.getMacWindows()) if (x.id == w.id) return false;
            return true;
        });
    }

    @Test
    public void launchesAnAppAndOpensItsNewWindow() throws Exception {
        MainActivity activity = paired();
        await("apps", () -> !activity.macApps.getValue().isEmpty());
        AppEntry app = activity.macApps.getValue().get(0);
        // launching is true while the request is out. Its answer opens a stream on the new window,
        // with a positive winId and a title that starts with the app's name.
        new StartSessionAction(activity, app, null).invoke();
        assertTrue(activity.launching.getValue());
        await("launch result", () -> !activity.launching.getValue());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getLongExtra("winId", -1) > 0);
        assertEquals(-1L, started.getLongExtra("displayId", 0));
        assertTrue(started.getStringExtra("title").startsWith(app.name));
    }

    @Test
    public void connectsAtLaunchAndReopensTheStreamsOpenAtTheLastRun() throws Exception {
        MainActivity first = paired();
        await("displays", () -> !first.macDisplays.getValue().isEmpty());
        DisplayInfo display = first.macDisplays.getValue().get(1);
        new ActionTask(first, 2, display).invoke();
        // The stream is built, paused and stopped but never destroyed.
        Robolectric.buildActivity(StreamActivity.class, shadowOf(first).getNextStartedActivity()).setup().pause().stop();
        // A new process starts with no streams open; the prefs keep the one that was.
        ((App) first.getApplication()).windows.clear();
        // commit writes before returning, so the next launch reads both flags.
        first.getSharedPreferences("beam", 0).edit().putBoolean("connectOnLaunch", true).putBoolean("restoreWindows", true).commit();

        // This launch has no host or port extras, so the connection comes from the saved address
        // and connectOnLaunch.
        MainActivity activity = MainMenuTest.launch();
        // The restored stream is started during setup itself, so its Intent is read without
        // waiting.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(display.id, started.getLongExtra("displayId", -1));
        assertEquals(display.name, started.getStringExtra("title"));
        await("connected at launch", activity::isConnected);
    }

    @Test
    public void showsTheMacSnapshot() throws Exception {
        MainActivity activity = paired();
        // The snapshot arrives some time after pairing, so it is awaited before its width is
        // checked.
        await("snapshot", () -> activity.macSnapshot.getValue() != null);
        assertTrue(activity.macSnapshot.getValue().getWidth() > 0);
    }
}
