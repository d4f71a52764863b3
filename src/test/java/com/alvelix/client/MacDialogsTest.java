/*
 * Checks how the main screen mirrors dialogs pushed by StandInAgent. The cases are alerts with up
 * to three buttons, an alert closed from the agent's side, a system alert the phone only displays,
 * and a save panel whose rows and buttons report clicks back. Each test starts a fresh agent on a
 * temporary folder and launches MainActivity with autoconnect. It pairs through
 * MainActivityTest.pair, then pushes a command with agent.push and waits in StreamRig.await until
 * the dialog or the agent's log shows the effect.
 */
package com.alvelix.client;

import static com.alvelix.client.StreamRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import agent.StandInAgent;

import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

/** The Mac's alerts and Open/Save/Print panels on the main screen, against the stand-in agent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MacDialogsTest {
    StandInAgent agent;
    File dir;

    @Before
    public void startAgent() throws Exception {
        // Files.write does not create folders, so the save test needs a grabs folder under dir
        // once the agent has started.
        dir = Files.createTempDirectory("h11-test").toFile();
        agent = new StandInAgent(0, dir, System.out);
        agent.start();
    }

    @After
    public void stopAgent() throws Exception {
        agent.close();
    }

    MainActivity paired() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("host", InetAddress.getLoopbackAddress().getHostAddress())
                .putExtra("port", String.valueOf(agent.port())).putExtra("autoconnect", true);
        // pair waits for the agent to hold a pairing code, enters it, and returns once the window
        // list has entries.
        return MainActivityTest.pair(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), agent);
    }

    /** Waits, running the UI thread, until the agent logged a line holding this text. */
    void logged(String text) throws InterruptedException {
        // Matches a substring of any logged line, so an earlier line holding the same text also
        // satisfies it.
        await("agent log: " + text, () -> agent.log().stream().anyMatch(line -> line.contains(text)));
    }

    static AlertDialog nextAlert(AlertDialog previous) throws InterruptedException {
        // A new alert is any alert other than previous that is showing. Passing null accepts the
        // first alert to show.
        await("a new alert", () -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(AlertDialog d, int button) {
        return d.getButton(button).getText().toString();
    }

    @Test
    public void showsTheMacsAlertsAndSendsBackTheChosenButton() throws Exception {
        MainActivity activity = paired();
        // The pushed line is split on | into title, message and a comma list of buttons. The
        // checks below show the first button becomes positive, the second negative and the third
        // neutral.
        agent.push("alert Save changes?|Your edits will be lost.|Save,Don't Save,Cancel");
        AlertDialog alert = nextAlert(null);
        assertEquals("Save changes?", shadowOf(alert).getTitle().toString());
        assertEquals("Your edits will be lost.", shadowOf(alert).getMessage().toString());
        assertEquals("Save", text(alert, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Don't Save", text(alert, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Cancel", text(alert, DialogInterface.BUTTON_NEUTRAL));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The answer is logged with the button's index counted from 0 and its title, so Don't
        // Save, the second button, reports 1.
        logged("button 1 'Don't Save'");
        await("the answered alert closed", () -> !alert.isShowing());

        // An empty message between the bars still gives an alert, here with a single button.
        agent.push("alert Update ready||Later");
        AlertDialog closedOnMac = nextAlert(alert);
        // The first key in openDialogs is taken as this alert's id. That relies on the answered
        // alert having left the map.
        agent.push("dismiss " + activity.openDialogs.keySet().iterator().next());
        await("the alert closed on the Mac", () -> !closedOnMac.isShowing());

        // sysalert has an extra leading field before the title and message. The title comes back
        // with a prefix, the message gets a fixed note at its end, and the alert closes here only
        // through dismiss.
        agent.push("sysalert Finder|Allow access?|Finder wants to use the camera.");
        AlertDialog system = nextAlert(closedOnMac);
        assertEquals("\ud83d\udd12  Allow access?", shadowOf(system).getTitle().toString());
        assertTrue(shadowOf(system).getMessage().toString().endsWith("This has to be handled on the Mac."));
        agent.push("dismiss " + activity.openDialogs.keySet().iterator().next());
        await("the system alert closed on the Mac", () -> !system.isShowing());
    }

    /**
     * Collects the view and all its descendants in pre-order.
     */
    static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    static <T extends View> List<T> all(Dialog d, Class<T> type) {
        List<View> found = new ArrayList<>();
        views(d.getWindow().getDecorView(), found);
        List<T> typed = new ArrayList<>();
        // isShown drops views hidden on themselves or on an ancestor, so only what the user would
        // see can match.
        for (View v : found) if (type.isInstance(v) && v.isShown()) typed.add(type.cast(v));
        return typed;
    }

    static TextView find(Dialog d, String label) {
        return find(d, TextView.class, label);
    }

    static <T extends TextView> T find(Dialog d, Class<T> type, String label) {
        // The text must be equal as a whole. The first match in pre-order wins, and null is
        // returned when none matches.
        for (T t : all(d, type)) if (t.getText().toString().equals(label)) return t;
        return null;
    }

    @Test
    public void mirrorsASavePanelAndAnswersIt() throws Exception {
        // Gives the panel a file row to select and a folder to save into.
        Files.write(new File(dir, "grabs/notes.txt").toPath(), "hi".getBytes());
        MainActivity activity = paired();
        agent.push("panel save");
        await("the panel's rows", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "notes.txt") != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // Read right after the panel shows. The clicks below are logged against this request id.
        long id = activity.pendingRequestId;
        for (String label : new String[]{"Save", "LOCATIONS", "Grabs", "Drops", "FILES", "Cancel"}) {
            assertTrue(label, find(panel, label) != null);
        }

        ((View) find(panel, "notes.txt").getParent()).performClick();
        // Clicking the row, which is the parent of the name's TextView, is reported to the agent.
        // The panel then shows exactly one editable name field.
        logged("panel " + id + " node 10 action 2");
        await("the selection", () -> all(panel, EditText.class).size() == 1);
        all(panel, EditText.class).get(0).setText("report.txt");
        find(panel, Button.class, "Save").performClick();
        // The typed name travels quoted in the log line. The final check finds report.txt written
        // into grabs.
        logged("panel " + id + " node 4 action 1 'report.txt'");
        await("the panel closed on the Mac", () -> !panel.isShowing());
        assertTrue(new File(dir, "grabs/report.txt").exists());
    }
}
