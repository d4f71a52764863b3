/*
 * Runs one of twenty small UI or I/O steps chosen by kind, casting the captured target and payload
 * to whatever that kind needs. Kind 0 opens a content stream. Most other kinds update MainActivity
 * state or dialogs from a reply. Kinds 13 to 19, and any unlisted kind, dismiss a Dialog and then
 * run the payload action. A kind paired with the wrong target or payload types fails with a
 * ClassCastException at the cast.
 */
package app.stream2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import app.beam.AgentUpdateStatus;
import app.beam.AlertInfo;
import app.beam.DisplayInfo;
import app.beam.LaunchResult;
import app.beam.MirrorImage;
import app.beam.MirrorNodes;
import app.beam.MirrorPanel;
import app.beam.PinnedAgent;
import app.beam.SystemAlertInfo;
import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// Small callback; the kind selects what is done with the captured target and payload.
public final class ActionTask implements kotlin.jvm.functions.Function0 {
  /**
   * Kinds 0 to 19 have their own case; any other value falls through to the dismiss-and-invoke
   * path after the switch.
   */
  public final int kind;
  public final Object target;
  public final Object payload;

  /**
   * The argument order is target, kind, payload, which differs from the field order, so callers
   * must pass the object acted on first.
   */
  public ActionTask(Object target, int kind, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        try {
          Uri uri = (Uri) payload;
          InputStream stream = ((ContentResolver) target).openInputStream(uri);
          // openInputStream may return null, so the null is turned into an IOException; the caller
          // gets either a stream or a thrown exception.
          if (stream == null) {
            throw new IOException("can't open " + uri);
          }
          return stream;
        } catch (Throwable t) {
          // Any failure, including the checked IOException, is thrown again unchanged rather than
          // wrapped, although invoke declares no checked exceptions.
          throw rethrow(t);
        }
      }
      case 1: {
        MainActivity activity = (MainActivity) target;
        String message = (String) payload;
        // Status text is set first, then the connection is marked down, and only then is a
        // reconnect scheduled.
        activity.setStatus(message);
        activity.setConnected(false);
        activity.scheduleReconnect();
        return n1.l_2.a;
      }
      case 2: {
        MainActivity activity = (MainActivity) target;
        String host = kotlin.text.StringsKt.trim(activity.getHost()).toString();
        Integer parsedPort = kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.trim((String) activity.port.getValue()).toString());
        // A blank or non-numeric port field falls back to 9999; surrounding whitespace is trimmed
        // before parsing.
        int port = parsedPort != null ? parsedPort.intValue() : 9999;
        DisplayInfo display = (DisplayInfo) payload;
        String title = display.name.length() == 0 ? "Screen" : display.name;
        // The aspect is width over height, so a 1920 by 1080 display gives about 1.78; a height of
        // 0 or less passes 0.0f instead of dividing by zero.
        WindowLauncher.launch(activity, host, port, 0L, display.id, title, display.height > 0 ? (float) display.width / display.height : 0.0f, false, 8);
        return n1.l_2.a;
      }
      case 3: MainActivity.notifyMac((MainActivity) target, (WindowInfo) payload); return n1.l_2.a;
      case 4: {
        ((androidx.compose.runtime.MutableState) payload).setValue((WindowInfo) target);
        return n1.l_2.a;
      }
      case 5: {
        MainActivity activity = (MainActivity) target;
        MirrorNodes nodes = (MirrorNodes) payload;
        // A reply whose panel id differs from the pending request id is dropped, so a late reply
        // cannot fill a newer dialog.
        if (activity.pendingRequestId == nodes.panelId) {
          // The dialog may already be gone, so a matching reply with no dialog is ignored.
          FilePickerDialog dialog = activity.dialogState;
          if (dialog != null) {
            dialog.bind(nodes);
          }
        }
        return n1.l_2.a;
      }
      case 6: {
        MainActivity activity = (MainActivity) target;
        SystemAlertInfo alert = (SystemAlertInfo) payload;
        long id = alert.id;
        // closeDialog and openDialogs.put use the same alert id, so the entry stored under that id
        // is the dialog shown last.
        activity.closeDialog(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = alert.title;
        activity.openDialogs.put(id,
            builder.setTitle("\ud83d\udd12  " + (title.length() == 0 ? alert.app : title))
                .setMessage(alert.body.concat("\n\nThis has to be handled on the Mac."))
                .setPositiveButton("OK", null).show());
        return n1.l_2.a;
      }
      case 7: {
        MainActivity activity = (MainActivity) target;
        // Launching is cleared before the result is checked, so both failure and success end the
        // launching state.
        activity.launching.setValue(Boolean.FALSE);
        LaunchResult result = (LaunchResult) payload;
        if (!result.ok) {
          activity.setStatus("couldn't launch that app");
        } else {
          activity.setShowSearch(false);
          String host = kotlin.text.StringsKt.trim(activity.getHost()).toString();
          Integer parsedPort = kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.trim((String) activity.port.getValue()).toString());
          int port = parsedPort != null ? parsedPort.intValue() : 9999;
          String title = result.app + " \u2014 " + result.title;
          // Same aspect rule as kind 2; here the result's id goes in the window slot and the
          // display slot is 0L.
          float aspect = result.height > 0 ? (float) result.width / result.height : 0.0f;
          WindowLauncher.launch(activity, host, port, result.id, 0L, title, aspect, false, 16);
        }
        return n1.l_2.a;
      }
      case 8: {
        MainActivity activity = (MainActivity) target;
        AlertInfo alert = (AlertInfo) payload;
        long id = alert.id;
        activity.closeDialog(id);
        String title = alert.message;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(title.length() == 0 ? "Mac" : title)
            .setMessage(alert.info)
            .setCancelable(false);
        ArrayList buttons = alert.buttons;
        int size = buttons.size();
        // The first three choices map to the positive, negative and neutral buttons.
        for (int index = 0; index < size; index++) {
          String label = (String) buttons.get(index);
          // Each listener holds its button index, which identifies the chosen label when clicked.
          ShareDialogClick listener = new ShareDialogClick(activity, alert, index, 0);
          if (index == 0) {
            builder.setPositiveButton(label, listener);
          } else if (index == 1) {
            builder.setNegativeButton(label, listener);
          } else {
            // AlertDialog has a single neutral button, so with four or more labels each later
            // label replaces the previous neutral one and only the last survives.
            builder.setNeutralButton(label, listener);
          }
        }
        activity.openDialogs.put(id, builder.show());
        return n1.l_2.a;
      }
      case 9: {
        MainActivity activity = (MainActivity) target;
        MirrorImage image = (MirrorImage) payload;
        // Same stale-reply guard as kind 5, keyed on the image id.
        if (activity.pendingRequestId == image.id) {
          FilePickerDialog dialog = activity.dialogState;
          if (dialog != null) {
            dialog.showImage(image);
          }
        }
        return n1.l_2.a;
      }
      case 10: {
        AgentUpdateStatus status = (AgentUpdateStatus) payload;
        String message = status.message;
        MainActivity activity = (MainActivity) target;
        // The hint gets the bare message; the helper adds the version for the log and toast.
        activity.setHint(message);
        showAgentUpdateStatus(activity, status);
        return n1.l_2.a;
      }
      case 11: {
        MainActivity activity = (MainActivity) target;
        // Auth pending is cleared before authenticated is set, with the status naming the agent.
        activity.setAuthPending(false);
        String agent = ((PinnedAgent) payload).name;
        activity.setStatus("connected \u00b7 " + agent);
        activity.setAuthenticated(true);
        if (activity.isAgentUpdatable()) {
          // A null or blank agent name gives the generic sentence without the "Agent" prefix.
          String what = (agent != null && !kotlin.text.StringsKt.isBlank(agent)) ? ("Agent " + agent + " \u00b7 update checks and confirmation appear on the Mac.") : "Update checks and confirmation appear on the Mac.";
          activity.setHint(what);
        }
        return n1.l_2.a;
      }
      case 12: {
        // The Bitmap is wrapped as a Compose ImageBitmap so the snapshot state can be drawn by
        // Compose.
        androidx.compose.ui.graphics.ImageBitmap bitmap = androidx.compose.ui.graphics.AndroidImageBitmap_androidKt.asImageBitmap((Bitmap) payload);
        ((MainActivity) target).macSnapshot.setValue(bitmap);
        return n1.l_2.a;
      }
      case 13: {
        ((Dialog) target).dismiss();
        ((MainActivityAction) payload).invoke();
        return n1.l_2.a;
      }
      case 14: {
        ((Dialog) target).dismiss();
        ((kotlin.jvm.functions.Function0) payload).invoke();
        return n1.l_2.a;
      }
      case 15: {
        StreamActivity activity = (StreamActivity) target;
        // Only a panel whose id matches the pending one clears it; the reset to -1 marks that
        // nothing is pending.
        if (activity.pendingDialogId == ((MirrorPanel) payload).panelId) {
          activity.pendingDialog = null;
          activity.pendingDialogId = -1L;
        }
        return n1.l_2.a;
      }
      // Kinds 16 to 19 behave like the fall-through path below, but return kotlin.Unit.INSTANCE.
      case 16: ((Dialog) target).dismiss(); ((StreamActionCommand) payload).invoke(); return kotlin.Unit.INSTANCE;
      case 17: ((Dialog) target).dismiss(); ((StreamActionCommand) payload).invoke(); return kotlin.Unit.INSTANCE;
      case 18: ((Dialog) target).dismiss(); ((StreamActionCommand) payload).invoke(); return kotlin.Unit.INSTANCE;
      case 19: ((Dialog) target).dismiss(); ((StreamActionCommand) payload).invoke(); return kotlin.Unit.INSTANCE;
    }
    ((Dialog) target).dismiss();
    ((StreamActionCommand) payload).invoke();
    return n1.l_2.a;
  }

  /**
   * Kind 10 (UI thread): the Mac Agent's update status. The caller has put the message in the hint
   * line; this adds it to the connection log and shows it briefly with the version it concerns.
   */
  private static void showAgentUpdateStatus(MainActivity activity, AgentUpdateStatus status) {
    String version = status.version;
    // A null or empty version leaves the bare message; otherwise the message is prefixed with the
    // version.
    String text = (version != null && version.length() > 0) ? "Mac Agent " + version + ": " + status.message : status.message;
    // The log line also carries the update phase, which the toast does not show.
    AppLog.log("[agent update] phase " + status.phase + " " + text);
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
  }

  /**
   * The unchecked cast to the type parameter lets a checked Throwable escape without a throws
   * clause; the RuntimeException return type only lets callers write "throw rethrow(t)".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
