/*
 * Bundles the no-argument actions of the stream screen into one function type, and the activity
 * code given at construction picks which action invoke performs on the captured StreamActivity.
 * Most codes act for their side effects and return n1.l_2.a, while code 0 returns the activity's
 * session and code 14 builds a new ScaleGestureDetector. Several actions hand work to the
 * activity's executor, and code 12 passes further instances (codes 15 and 16) plus a
 * StreamInputHandler to the settings screen as callbacks.
 */
package app.stream2;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Rational;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.beam.CursorImage;
import app.beam.FocusInput;
import app.beam.StreamConfig;
import app.ui.UiUtil;

import com.alvelix.client.MainActivity;
import com.alvelix.client.StreamActivity;

public final class StreamActionCommand implements kotlin.jvm.functions.Function0 {
    public final int activity;
    public final StreamActivity active;

public StreamActionCommand(StreamActivity streamActivity, int i) {
        this.activity = i;
        this.active = streamActivity;
    }

    @Override
public final Object invoke() {
        // noAction stays null and is what the settings screen gets when the update action is not
        // offered; string collects text in the focus and paste actions.
        StreamActionCommand noAction = null;
        String string = null;
        switch (this.activity) {
            case 0:
                return this.active.session;
            case 1:
                StreamActivity streamActivity = this.active;
                LinearLayout linearLayout = streamActivity.chromeStrip;
                // A null chromeStrip ends in a throw instead of opening the menu.
                if (linearLayout == null) {
                    B1.i_2.h("chromeStrip");
                    throw null;
                } else {
                    streamActivity.showMenu(linearLayout);
                    return n1.l_2.a;
                }
            case 2:
                int i = StreamActivity.unusedCode;
                // Codes 2 and 7 each send one fixed key code with a modifier value of 0.
                this.active.sendKey(36, 0);
                return n1.l_2.a;
            case 3:
                streamActivity = this.active;
                FocusInput focusRegion = streamActivity.focusRegion;
                // Saves the focused region as text, or null when there is none, before the
                // keyboard is hidden.
                if (focusRegion != null) {
                    string = StreamActivity.formatRect(focusRegion);
                }
                streamActivity.lastFocusRect = string;
                streamActivity.hideKeyboard();
                return n1.l_2.a;
            case 4:
                i = StreamActivity.unusedCode;
                streamActivity = this.active;
                // Toggles the keyboard: hiding saves the focus rectangle as code 3 does, and
                // showing clears it.
                if (streamActivity.keyboardShown) {
                    FocusInput titleRegion = streamActivity.focusRegion;
                    if (titleRegion != null) {
                        string = StreamActivity.formatRect(titleRegion);
                    }
                    streamActivity.lastFocusRect = string;
                    streamActivity.hideKeyboard();
                } else {
                    streamActivity.lastFocusRect = null;
                    streamActivity.showKeyboard();
                }
                return n1.l_2.a;
            case 5:
                i = StreamActivity.unusedCode;
                this.active.showWindowsMenu();
                return n1.l_2.a;
            case 6:
                i = StreamActivity.unusedCode;
                streamActivity = this.active;
                // destroyed is set before finishAndRemoveTask, so anything reading it while the
                // activity finishes already sees true.
                streamActivity.destroyed = true;
                streamActivity.finishAndRemoveTask();
                return n1.l_2.a;
            case 7:
                i = StreamActivity.unusedCode;
                this.active.sendKey(51, 0);
                return n1.l_2.a;
            case 8:
                int i2 = StreamActivity.unusedCode;
                streamActivity = this.active;
                boolean inMultiWindowMode = streamActivity.isInMultiWindowMode();
                // Opens MainActivity with the same host and port and autoconnect set; the port
                // travels as a string extra.
                Intent intent = new Intent(streamActivity, MainActivity.class);
                intent.addFlags(402653184);
                if (inMultiWindowMode) {
                    // The extra launch flag is added only when the activity is already in
                    // multi-window mode; otherwise the long toast below points the user to split
                    // screen.
                    intent.addFlags(4096);
                }
                intent.putExtra("host", streamActivity.host);
                intent.putExtra("port", String.valueOf(streamActivity.port));
                intent.putExtra("autoconnect", true);
                streamActivity.startActivity(intent);
                if (!inMultiWindowMode) {
                    Toast.makeText(streamActivity, "For side by side, open Recents and choose Split screen", 1).show();
                }
                return n1.l_2.a;
            case 9:
                i = StreamActivity.unusedCode;
                streamActivity = this.active;
                ClipboardManager clipboardManager = streamActivity.getSystemService(ClipboardManager.class);
                if (clipboardManager != null) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null) {
                        // A clip with no items is treated like no clip at all; only the first item
                        // is used, coerced to text.
                        ClipData clipData = primaryClip.getItemCount() > 0 ? primaryClip : null;
                        if (clipData != null) {
                            ClipData.Item itemAt = clipData.getItemAt(0);
                            if (itemAt != null) {
                                CharSequence coerceToText = itemAt.coerceToText(streamActivity);
                                if (coerceToText != null) {
                                    string = coerceToText.toString();
                                }
                            }
                        }
                    }
                }
                // Null or empty text shows a short toast; otherwise the text goes to a
                // ClipboardTask with mode 2 on the executor.
                if (string != null && string.length() != 0) {
                    ClipboardTask clipboardTask = new ClipboardTask(streamActivity, string, 2);
                    streamActivity.executor.execute(clipboardTask);
                } else {
                    Toast.makeText(streamActivity, "Nothing to paste", 0).show();
                }
                return n1.l_2.a;
            case 10:
                streamActivity = this.active;
                StreamConfig streamConfig = streamActivity.streamInfo;
                // Without a stream config there is no ratio to use, so the action does nothing.
                if (streamConfig != null) {
                    // picture-in-picture only accepts aspect ratios within these bounds
                    float clamp = kotlin.ranges.RangesKt.coerceIn(((float) streamConfig.width) / ((float) streamConfig.height), 0.41841003f, 2.39f);
                    PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                    // The clamped ratio is rounded to thousandths for the Rational: a 1920x1080
                    // stream gives 1.7778, then 1778/1000, and a zero height gives infinity,
                    // clamped to 2.39, then 2390/1000.
                    int roundToInt = kotlin.math.MathKt.roundToInt(clamp * 1000);
                    PictureInPictureParams build = builder.setAspectRatio(new Rational(roundToInt, 1000)).build();
                    try {
                        streamActivity.enterPictureInPictureMode(build);
                    } catch (Throwable e) {
                        // A failure to enter picture-in-picture is caught and passed on instead of
                        // being thrown.
                        m.y_2.v(e);
                    }
                }
                return n1.l_2.a;
            case 11:
                streamActivity = this.active;
                // The dialog is offered only when winId is zero or more.
                if (streamActivity.winId >= 0) {
                    String appName = streamActivity.shortTitle();
                    // An empty short title falls back to "App", so the button reads "Quit App".
                    String shortTitle = appName.length() == 0 ? "App" : appName;

                    // Close uses ActionDialogListener code 0 and Quit uses code 1; Cancel has no
                    // listener and only dismisses the dialog.
                    new AlertDialog.Builder(streamActivity).setTitle(streamActivity.getTitle()).setMessage("This acts on the Mac, so unsaved-changes prompts appear there.").setPositiveButton("Close Window", new ActionDialogListener(streamActivity, 0)).setNegativeButton("Quit " + shortTitle, new ActionDialogListener(streamActivity, 1)).setNeutralButton("Cancel", null).show();
                }
                return n1.l_2.a;
            case 12:
                // The settings callbacks are a StreamInputHandler with code 9, which maps a theme
                // mode of 1, 2 or 3 to a dark flag, and code 16, which refreshes diagnostics and
                // the cursor.
                streamActivity = this.active;
                // The Agent update action (code 15) is offered only when the Agent takes phone-triggered
                // updates and the agent's hello has arrived. Otherwise null is passed in its place.
                UiUtil.showSettings(streamActivity, false, null, streamActivity.agentUpdatable && streamActivity.helloReceived, streamActivity.statusText, (streamActivity.agentUpdatable && streamActivity.helloReceived) ? new StreamActionCommand(streamActivity, 15) : noAction, new StreamInputHandler(streamActivity, 9), new StreamActionCommand(streamActivity, 16));
                return n1.l_2.a;
            case 13:
                streamActivity = this.active;
                // Only drops the reference to the popup; the popup itself is not touched here.
                streamActivity.menuPopup = null;
                return n1.l_2.a;
            case 14:
                i = StreamActivity.unusedCode;
                streamActivity = this.active;
                ZoomGestureListener zoomGestureListener = new ZoomGestureListener(streamActivity);
                // Each call returns a new detector wired to a fresh ZoomGestureListener.
                return new ScaleGestureDetector(streamActivity, zoomGestureListener);
            case 15:
                streamActivity = this.active;
                // The update request runs as ActivityTask 14 on the executor, not on the calling
                // thread.
                streamActivity.executor.execute(new ActivityTask(streamActivity, 14));
                return n1.l_2.a;
            default:
                i2 = StreamActivity.unusedCode;
                streamActivity = this.active;
                // Code 16 and any other unmatched code refresh the diagnostics, then reapply the
                // cursor image when cursorFrame is set.
                streamActivity.updateDiagnostics();
                CursorImage cursorShape = streamActivity.cursorFrame;
                if (cursorShape != null) {
                    streamActivity.setCursorImage(cursorShape);
                }
                return n1.l_2.a;
        }
    }
}
