package app.stream2;

import android.view.View;
import android.widget.Toast;

import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Input callbacks chosen by the code given at construction. The argument type depends on the code.
 */
public final class StreamInputHandler implements A1.c_2 {
    public final StreamActivity activity;
    public final int getAuthState;

public StreamInputHandler(StreamActivity streamActivity, int i) {
        this.getAuthState = i;
        this.activity = streamActivity;
    }

    @Override
public final Object j(Object e) {
        boolean dark = true;
        n1.l_2 unit = n1.l_2.a;
        StreamActivity streamActivity = this.activity;
        switch (this.getAuthState) {
            case 0: {
                String str = (String) e;
                int i = StreamActivity.unusedCode;
                streamActivity.runOnUiThread(new ClipboardTask(str, streamActivity));
                return unit;
            }
            case 1: {
                Character character = (Character) e;
                char charValue = character;
                int i = StreamActivity.unusedCode;
                p1.e_2 keyMap = KeyCodeMap.KEY_MAP;
                char lowerCase = Character.toLowerCase(charValue);
                n1.f_2 key;
                // Letters map to a key code by alphabet position plus 29. Upper case sets the
                // shift flag.
                if (J1.j_2.R("abcdefghijklmnopqrstuvwxyz", lowerCase)) {
                    // letters: key codes start at 29, shifted when upper case
                    Integer code = (Integer) keyMap.get(J1.j_2.V("abcdefghijklmnopqrstuvwxyz", lowerCase, 0, 6) + 29);
                    key = code != null ? new n1.f_2(code, Boolean.valueOf(Character.isUpperCase(charValue))) : null;
                } else if ('0' > lowerCase || lowerCase >= ':') {
                    // punctuation typed without shift
                    Integer unshifted = (Integer) o1.w_2.t(new n1.f_2[] {
                            new n1.f_2('-', 69), new n1.f_2('=', 70), new n1.f_2('[', 71), new n1.f_2(']', 72),
                            new n1.f_2('\\', 73), new n1.f_2(';', 74), new n1.f_2('\'', 75), new n1.f_2('`', 68),
                            new n1.f_2(',', 55), new n1.f_2('.', 56), new n1.f_2('/', 76), new n1.f_2(' ', 62)
                    }).get(lowerCase);
                    if (unshifted != null) {
                        Integer code = (Integer) keyMap.get(unshifted.intValue());
                        key = code != null ? new n1.f_2(code, Boolean.FALSE) : null;
                    } else {
                        // punctuation that needs shift
                        Integer shifted = (Integer) o1.w_2.t(new n1.f_2[] {
                                new n1.f_2('!', 8), new n1.f_2('@', 9), new n1.f_2('#', 10), new n1.f_2('$', 11),
                                new n1.f_2('%', 12), new n1.f_2('^', 13), new n1.f_2('&', 14), new n1.f_2('*', 15),
                                new n1.f_2('(', 16), new n1.f_2(')', 7), new n1.f_2('_', 69), new n1.f_2('+', 70),
                                new n1.f_2('{', 71), new n1.f_2('}', 72), new n1.f_2('|', 73), new n1.f_2(':', 74),
                                new n1.f_2('"', 75), new n1.f_2('~', 68), new n1.f_2('<', 55), new n1.f_2('>', 56),
                                new n1.f_2('?', 76)
                        }).get(character);
                        // A character in neither punctuation table, or whose code is not in
                        // KEY_MAP, yields null.
                        Integer code;
                        if (shifted != null && (code = (Integer) keyMap.get(shifted.intValue())) != null) {
                            key = new n1.f_2(code, Boolean.TRUE);
                        } else {
                            key = null;
                        }
                    }
                } else {
                    // digits: key codes start at 7
                    Integer code = (Integer) keyMap.get(lowerCase - 41);
                    key = code != null ? new n1.f_2(code, Boolean.FALSE) : null;
                }
                n1.f_2 result;
                // The result pairs the key code with a modifier mask. Shift adds 1, OR-ed with the
                // armed modifiers, so 'A' with nothing armed gives mods 1.
                if (key != null) {
                    int intValue = ((Number) key.d).intValue();
                    int shift = ((Boolean) key.e).booleanValue() ? 1 : 0;
                    StreamControls streamControls = streamActivity.keyboardBar;
                    if (streamControls == null) {
                        B1.i_2.h("keyboardBar");
                        throw null;
                    }
                    int mods = shift | streamControls.getArmedMods();
                    StreamControls keyboardBar = streamActivity.keyboardBar;
                    if (keyboardBar == null) {
                        B1.i_2.h("keyboardBar");
                        throw null;
                    }
                    // Armed modifiers are cleared after being folded into this one key.
                    keyboardBar.armedMods.h(0);
                    result = new n1.f_2(Integer.valueOf(intValue), Integer.valueOf(mods));
                } else {
                    result = null;
                }
                return result;
            }
            case 2: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                streamActivity.showMenu(view);
                return unit;
            }
            case 3: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                streamActivity.showWindowsMenu();
                return unit;
            }
            case 4: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                if (streamActivity.titleMode) {
                    FocusRegion focusRegion = streamActivity.focusRegion;
                    String string = null;
                    streamActivity.pendingTitle = focusRegion != null ? StreamActivity.formatRect(focusRegion) : string;
                    streamActivity.hideKeyboard();
                } else {
                    streamActivity.pendingTitle = null;
                    streamActivity.showKeyboard();
                }
                return unit;
            }
            case 5: {
                String text = (String) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(text, "s");
                // The text is logged only when the "diagnostics" preference is on. Example: "hi\n"
                // logs the codes [104, 105, 10].
                if (streamActivity.getSharedPreferences("beam", 0).getBoolean("diagnostics", false)) {
                    AppLog appLog = AppLog.INSTANCE;
                    String target = streamActivity.describeTarget();
                    ArrayList<Integer> codes = new ArrayList<>(text.length());
                    for (int index = 0; index < text.length(); index++) {
                        codes.add(Integer.valueOf(text.charAt(index)));
                    }
                    String escaped = J1.j_2.Z(text, "\n", "\\n");
                    appLog.log(target + " text " + codes + " \"" + escaped + "\"");
                }
                // The text is sent whether or not it was logged.
                ClipboardTask clipboardTask = new ClipboardTask(streamActivity, text, 1);
                streamActivity.executor.execute(clipboardTask);
                return unit;
            }
            case 6: {
                OpenWindow open = (OpenWindow) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(open, "open");
                int taskId = streamActivity.getTaskId();
                int openTaskId = open.taskId;
                // Choosing the window of this task does nothing. A window whose task cannot be
                // brought to front shows a toast.
                if (openTaskId != taskId && !StreamLauncher.bringToFront(streamActivity, openTaskId)) {
                    Toast.makeText(streamActivity, "That window is gone", 0).show();
                }
                return unit;
            }
            case 7: {
                List path = (List) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(path, "path");
                streamActivity.executor.execute(new SendPathTask(streamActivity, path, 0));
                return unit;
            }
            case 8: {
                List path = (List) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(path, "path");
                // Codes 7 and 8 differ only in the mode passed to SendPathTask, 0 or 1.
                streamActivity.executor.execute(new SendPathTask(streamActivity, path, 1));
                return unit;
            }
            default: {
                int mode = (Integer) e;
                int i = StreamActivity.unusedCode;
                // 1 = dark, 2 = light, 3 = follow the system night mode
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode != 3) {
                            return unit;
                        }
                        // Only the uiMode bits masked by 48 equal to 32 count as dark. Any other
                        // value counts as light.
                        if ((streamActivity.getResources().getConfiguration().uiMode & 48) != 32) {
                            dark = false;
                        }
                    } else {
                        dark = false;
                    }
                }
                streamActivity.executor.execute(new DropFeedbackTask(streamActivity, dark));
                return unit;
            }
        }
    }
}
