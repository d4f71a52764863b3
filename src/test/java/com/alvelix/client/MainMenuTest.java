/*
 * Drives the main screen's Menu and the launch-time update check. Compose buttons are tapped
 * through their semantics OnClick actions and Menu rows are picked from the sheet that opens. The
 * Settings, Report a Problem, Connection Log and Check for Updates sheets are checked against
 * StandInAgent and an UpdateServer from UpdateServerRule. Background work on UpdateChecker's and
 * BugReporter's executors is waited out by submitting an empty task and blocking on it, then
 * idling the main looper to run what that work posted. The beam prefs are shared with
 * MainActivity, so a test can set the saved address and flags before launch.
 */
package com.alvelix.client;

import static com.alvelix.client.StreamRig.await;
import static com.alvelix.client.StreamRig.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import agent.StandInAgent;
import app.stream2.AppLog;
import app.stream2.BugReporter;
import app.stream2.UpdateChecker;
import updates.UpdateServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's Menu and update check, from MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainMenuTest {
    StandInAgent agent;
    /**
     * The same application prefs MainActivity uses, so writes on either side show on the other.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("beam", 0);

    @Before
    public void startAgent() throws Exception {
        agent = new StandInAgent(0, Files.createTempDirectory("menu-test").toFile(), new PrintStream(new ByteArrayOutputStream(), true));
        agent.start();
    }

    @After
    public void stop() throws Exception {
        agent.close();
        // Runs after every test, whether or not that test started a server.
        UpdateServerRule.stop();
    }

    static MainActivity launch() {
        // A launcher intent with no host, port or autoconnect extras.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Connects at launch to the saved address and pairs with the code the agent shows. */
    MainActivity paired() throws InterruptedException {
        // commit writes before returning, so launch reads the address and connectOnLaunch.
        prefs.edit().putString("host", InetAddress.getLoopbackAddress().getHostAddress()).putInt("port", agent.port())
                .putBoolean("connectOnLaunch", true).commit();
        return MainActivityTest.pair(launch(), agent);
    }

    /** Taps the Compose button that shows the label. */
    static void tap(Activity activity, String label) {
        // Every Compose root in the window is searched. The click runs through the node's OnClick
        // action, and the looper is then idled so what the click posted is handled.
        for (View v : StreamRig.views(activity.getWindow().getDecorView(), View.class)) {
            SemanticsNode node = v instanceof ViewRootForTest ? find(((ViewRootForTest) v).getSemanticsOwner().getRootSemanticsNode(), label) : null;
            if (node != null) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button '" + label + "'");
    }

    static SemanticsNode find(SemanticsNode node, String label) {
        SemanticsConfiguration c = node.getConfig();
        if (c.contains(SemanticsActions.INSTANCE.getOnClick()) && c.contains(SemanticsProperties.INSTANCE.getText())) {
            // Only the node's own Text entries are compared, whole and exact. The search is
            // depth-first and the first match wins.
            for (AnnotatedString s : c.get(SemanticsProperties.INSTANCE.getText())) if (s.getText().equals(label)) return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the Menu and picks a row; returns the sheet that opens. */
    static Dialog menu(MainActivity activity, String row) {
        // Picking the row must close the menu. Only then is the latest dialog taken as the sheet
        // the row opened.
        tap(activity, "Menu");
        Dialog menu = ShadowDialog.getLatestDialog();
        text(StreamRig.Case.dialog(), row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the update check in flight, then runs what it posted. */
    static void checked() throws Exception {
        // get() returns once the empty task has run on UpdateChecker's executor. Idling the looper
        // then handles what the check posted.
        UpdateChecker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAgentsUpdateStatusFromItsAnswer() throws Exception {
        MainActivity activity = paired();
        text(menu(activity, "Settings").getWindow().getDecorView(), "Check for Agent Update").performClick();
        // The agent's answer arrives later, so the toast is awaited rather than read at once.
        await("up to date", () -> "Mac Agent stand-in 1.0: Agent stand-in 1.0 is up to date".equals(ShadowToast.getTextOfLatestToast()));

        // After newer 1.1 the agent reports 1.1 as available while still naming its own version.
        agent.push("newer 1.1");
        text(menu(activity, "Settings").getWindow().getDecorView(), "Check for Agent Update").performClick();
        await("update available", () -> "Mac Agent 1.1: Agent 1.1 is available (this Mac has stand-in 1.0)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offersANewerVersionAtLaunchOnceADayAndFromTheMenu() throws Exception {
        // Drains any check already in flight before the server starts, so server.checks counts
        // only this test's requests.
        checked();
        UpdateServer server = UpdateServerRule.start();
        MainActivity first = launch();
        checked();
        // The launch made one request, and its offer's title names the newer version.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Beam 0.4 is available", shadowOf(offer).getTitle().toString());
        assertEquals(1, server.checks.get());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        first.finish();

        MainActivity activity = launch();
        checked();
        // The second launch makes no request, so server.checks stays at 1.
        assertEquals("no check within the day", 1, server.checks.get());

        // Package installs are allowed before the offer is accepted. The check from the menu runs
        // despite the earlier one that day and raises the count to 2.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        menu(activity, "Check for Updates");
        assertEquals("Checking for updates…", ShadowToast.getTextOfLatestToast());
        checked();
        offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, server.checks.get());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        checked();
        // After the download the progress alert's first child shows 100, the file in the cache's
        // updates folder matches the server's SHA-256, and one installer session is open.
        ProgressBar bar = (ProgressBar) ((ViewGroup) shadowOf(progress).getView()).getChildAt(0);
        assertEquals(100, bar.getProgress());
        File apk = new File(new File(activity.getCacheDir(), "updates"), "beam-1791209360.apk");
        assertEquals(server.sha256, UpdateChecker.sha256Of(apk));
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void sendsAProblemReportToTheHost() throws Exception {
        // Records an update check as just done, so the launch within the day makes none.
        RuntimeEnvironment.getApplication().getSharedPreferences("beam-updates", 0).edit().putLong("last-check", System.currentTimeMillis()).commit();
        UpdateServer server = UpdateServerRule.start();
        MainActivity activity = launch();
        // Logged before the report is sent, so the report's log field must contain it.
        AppLog.log("stream w:42 connect failed: timeout");
        Dialog sheet = menu(activity, "Report a Problem");
        StreamRig.views(sheet.getWindow().getDecorView(), EditText.class).get(0).setText("The window list stays empty");
        text(sheet.getWindow().getDecorView(), "Send").performClick();
        assertFalse(sheet.isShowing());
        // Waits out the send on BugReporter's executor, then idles the looper for what it posted.
        // No toast is shown afterwards.
        BugReporter.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.reports.get());
        // The first report the server receives is stored as reports/report-1.json under its dir.
        JSONObject report = new JSONObject(new String(Files.readAllBytes(new File(server.dir, "reports/report-1.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("The window list stays empty", report.getString("description"));
        assertEquals("android", report.getString("platform"));
        assertTrue(report.getString("log").contains("connect failed: timeout"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void showsCopiesAndClearsTheConnectionLog() throws Exception {
        MainActivity activity = launch();
        // AppLog is shared across the process, so this line appears in the log the sheet shows.
        AppLog.log("[picker] connected to mac.local:9999");
        Dialog log = menu(activity, "Connection Log");
        View root = log.getWindow().getDecorView();
        text(root, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("connected to mac.local:9999"));
        text(root, "Clear").performClick();
        // Clear empties AppLog.lines itself, not just the text in the sheet.
        assertTrue(AppLog.lines.isEmpty());
        text(root, "Nothing logged yet.");
        text(root, "Done").performClick();
        assertFalse(log.isShowing());
    }

    @Test
    public void settingsWriteThePreferencesAndTellTheMacTheAppearance() throws Exception {
        MainActivity activity = paired();
        View sheet = menu(activity, "Settings").getWindow().getDecorView();
        ((Switch) ((ViewGroup) text(sheet, "Diagnostics").getParent()).getChildAt(1)).performClick();
        // Each switch is the second child of the row holding its label. One click turns
        // diagnostics on.
        assertTrue(prefs.getBoolean("diagnostics", false));
        ((Switch) ((ViewGroup) text(sheet, "Open links from the Mac").getParent()).getChildAt(1)).performClick();
        // One click turns the link switch off, so it must have started on.
        assertFalse(prefs.getBoolean("openMacLinks", true));
        text(sheet, "30").performClick();
        // Frame rate options are labelled by their value, and 30 is saved as an int.
        assertEquals(30, prefs.getInt("fps", 60));
        text(sheet, "Light").performClick();
        assertEquals(2, prefs.getInt("appearance", 3));
        // Light is stored as 2 and is also sent to the agent, which logs it.
        assertTrue(agent.awaitLog("41 appearance light", 2000));

        ViewGroup cursorRow = (ViewGroup) text(sheet, "Cursor size").getParent();
        ViewGroup body = (ViewGroup) cursorRow.getParent();
        // The cursor SeekBar is the view right after the Cursor size row in the same parent.
        SeekBar cursor = (SeekBar) body.getChildAt(body.indexOfChild(cursorRow) + 1);
        // Progress is fed to the listener with fromUser set to true, as a drag would do. The check
        // shows that 100 is saved as a scale of 3.0.
        shadowOf(cursor).getOnSeekBarChangeListener().onProgressChanged(cursor, 100, true);
        assertEquals(3.0f, prefs.getFloat("cursorScale", 1.6f), 0.001f);
    }
}
