/*
 * Gathers the one-argument callbacks of the stream screen behind one function type. The
 * getAuthState code chosen at construction selects the branch and fixes what the argument must be:
 * a String, Character, View, OpenWindow, List or Integer. Most branches act on the captured
 * StreamActivity and return Unit, handing some work to its executor. Code 1 is different: it turns
 * a typed character into a (key code, modifier mask) pair and uses up any armed modifiers on the
 * keyboard bar, returning null for characters it cannot map.
 */
package app.stream2;

import android.view.View;
import android.widget.Toast;

import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

public final class StreamInputHandler implements kotlin.jvm.functions.Function1 {
    public final StreamActivity activity;
    public final int getAuthState;

public StreamInputHandler(StreamActivity streamActivity, int i) {
        this.getAuthState = i;
        this.activity = streamActivity;
    }

    @Override
public final Object invoke(Object e) {
        boolean dark = true;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        StreamActivity streamActivity = this.activity;
        switch (this.getAuthState) {
            case 0: {
                String str = (String) e;
                int i = StreamActivity.unusedCode;
                // Here ClipboardTask is built with the string first and posted to the UI thread,
                // not to the executor.
                streamActivity.runOnUiThread(new ClipboardTask(str, streamActivity));
                return unit;
            }
            case 1: {
                Character character = (Character) e;
                char charValue = character;
                int i = StreamActivity.unusedCode;
                java.util.Map keyMap = KeyCodeMap.KEY_MAP;
                char lowerCase = Character.toLowerCase(charValue);
                kotlin.Pair key;
                // Matching uses the lowered character, but the upper-case test uses the original,
                // so 'C' gives index 2, map key 31 and a shift flag of true.
                if (kotlin.text.StringsKt.contains("abcdefghijklmnopqrstuvwxyz", lowerCase, false)) {
                    // letters: key codes start at 29, shifted when upper case
                    Integer code = (Integer) keyMap.get(kotlin.text.StringsKt.indexOf("abcdefghijklmnopqrstuvwxyz", lowerCase, 0, false) + 29);
                    key = code != null ? new kotlin.Pair(code, Boolean.valueOf(Character.isUpperCase(charValue))) : null;
                } else if ('0' > lowerCase || lowerCase >= ':') {
                    // punctuation typed without shift
                    Integer unshifted = (Integer) kotlin.collections.MapsKt.mapOf(new kotlin.Pair[] {
                            new kotlin.Pair('-', 69), new kotlin.Pair('=', 70), new kotlin.Pair('[', 71), new kotlin.Pair(']', 72),
                            new kotlin.Pair('\\', 73), new kotlin.Pair(';', 74), new kotlin.Pair('\'', 75), new kotlin.Pair('`', 68),
                            new kotlin.Pair(',', 55), new kotlin.Pair('.', 56), new kotlin.Pair('/', 76), new kotlin.Pair(' ', 62)
                    }).get(lowerCase);
                    // This branch is reached for any non-digit that is not an ASCII letter,
                    // including other letters, which miss both tables and give null.
                    if (unshifted != null) {
                        // Table values are lookup keys into KEY_MAP, not key codes, and a missing
                        // KEY_MAP entry gives null.
                        Integer code = (Integer) keyMap.get(unshifted.intValue());
                        key = code != null ? new kotlin.Pair(code, Boolean.FALSE) : null;
                    } else {
                        // punctuation that needs shift
                        Integer shifted = (Integer) kotlin.collections.MapsKt.mapOf(new kotlin.Pair[] {
                                new kotlin.Pair('!', 8), new kotlin.Pair('@', 9), new kotlin.Pair('#', 10), new kotlin.Pair('$', 11),
                                new kotlin.Pair('%', 12), new kotlin.Pair('^', 13), new kotlin.Pair('&', 14), new kotlin.Pair('*', 15),
                                new kotlin.Pair('(', 16), new kotlin.Pair(')', 7), new kotlin.Pair('_', 69), new kotlin.Pair('+', 70),
                                new kotlin.Pair('{', 71), new kotlin.Pair('}', 72), new kotlin.Pair('|', 73), new kotlin.Pair(':', 74),
                                new kotlin.Pair('"', 75), new kotlin.Pair('~', 68), new kotlin.Pair('<', 55), new kotlin.Pair('>', 56),
                                new kotlin.Pair('?', 76)
                        }).get(character);
                        Integer code;
                        // Shifted symbols share their table values with their unshifted partners,
                        // for example '_' and '-' both use 69, so the two differ only by the shift
                        // flag.
                        if (shifted != null && (code = (Integer) keyMap.get(shifted.intValue())) != null) {
                            key = new kotlin.Pair(code, Boolean.TRUE);
                        } else {
                            key = null;
                        }
                    }
                } else {
                    // digits: key codes start at 7
                    Integer code = (Integer) keyMap.get(lowerCase - 41);
                    // Digits map by char arithmetic: '0' (48) minus 41 gives 7 and '5' gives 12,
                    // both without shift.
                    key = code != null ? new kotlin.Pair(code, Boolean.FALSE) : null;
                }
                kotlin.Pair result;
                if (key != null) {
                    int keyCode = ((Number) key.getFirst()).intValue();
                    int shift = ((Boolean) key.getSecond()).booleanValue() ? 1 : 0;
                    StreamControls streamControls = streamActivity.keyboardBar;
                    // Both reads of keyboardBar end in a throw when it is null, before any
                    // modifiers are cleared.
                    if (streamControls == null) {
                        B1.i_2.h("keyboardBar");
                        throw null;
                    }
                    // Shift contributes bit 1, which is ORed with the modifiers armed on the
                    // keyboard bar.
                    int mods = shift | streamControls.getArmedMods();
                    StreamControls keyboardBar = streamActivity.keyboardBar;
                    if (keyboardBar == null) {
                        B1.i_2.h("keyboardBar");
                        throw null;
                    }
                    // Armed modifiers are cleared after one mapped key, so they apply once; an
                    // unmapped character returns null and leaves them armed.
                    keyboardBar.armedMods.setIntValue(StreamControls.NO_MODS);
                    result = new kotlin.Pair(Integer.valueOf(keyCode), Integer.valueOf(mods));
                } else {
                    result = null;
                }
                return result;
            }
            case 2: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                // The clicked view becomes the anchor passed to showMenu.
                streamActivity.showMenu(view);
                return unit;
            }
            case 3: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                // The view is not passed on to the windows menu.
                streamActivity.showWindowsMenu();
                return unit;
            }
            case 4: {
                View view = (View) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(view, "it");
                // This is the same keyboard toggle as StreamActionCommand code 4, driven here by a
                // view click.
                if (streamActivity.keyboardShown) {
                    app.beam.FocusInput focusRegion = streamActivity.focusRegion;
                    String string = null;
                    streamActivity.lastFocusRect = focusRegion != null ? StreamActivity.formatRect(focusRegion) : string;
                    streamActivity.hideKeyboard();
                } else {
                    streamActivity.lastFocusRect = null;
                    streamActivity.showKeyboard();
                }
                return unit;
            }
            case 5: {
                String text = (String) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(text, "s");
                // Logging happens only when the "diagnostics" preference is on; for example "hi\n"
                // logs codes [104, 105, 10] and the text with the newline written as a backslash
                // and n.
                if (streamActivity.getSharedPreferences("beam", 0).getBoolean("diagnostics", false)) {
                    AppLog appLog = AppLog.INSTANCE;
                    String target = streamActivity.describeTarget();
                    ArrayList<Integer> codes = new ArrayList<>(text.length());
                    for (int index = 0; index < text.length(); index++) {
                        codes.add(Integer.valueOf(text.charAt(index)));
                    }
                    String escaped = kotlin.text.StringsKt.replace(text, "\n", "\\n", false);
                    appLog.log(target + " text " + codes + " \"" + escaped + "\"");
                }
                // The text is sent with ClipboardTask mode 1 on the executor whether or not it was
                // logged.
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
                // A window in this activity's own task is left alone; another task is brought to
                // the front, and a short toast appears only when that fails.
                if (openTaskId != taskId && !WindowLauncher.bringToFront(streamActivity, openTaskId)) {
                    Toast.makeText(streamActivity, "That window is gone", 0).show();
                }
                return unit;
            }
            case 7: {
                List path = (List) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(path, "path");
                // Codes 7 and 8 differ only in the SendPathTask mode, 0 or 1, and both run on the
                // executor.
                streamActivity.executor.execute(new SendPathTask(streamActivity, path, 0));
                return unit;
            }
            case 8: {
                List path = (List) e;
                int i = StreamActivity.unusedCode;
                B1.i_2.e(path, "path");
                streamActivity.executor.execute(new SendPathTask(streamActivity, path, 1));
                return unit;
            }
            default: {
                // The Integer argument is unboxed here, so a null argument throws.
                int mode = (Integer) e;
                int i = StreamActivity.unusedCode;
                // 1 = dark, 2 = light, 3 = follow the system night mode
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode != 3) {
                            // Any mode outside 1 to 3 returns without starting a task.
                            return unit;
                        }
                        // For mode 3, dark stays true only when the night bits of uiMode (mask 48)
                        // equal 32.
                        if ((streamActivity.getResources().getConfiguration().uiMode & 48) != 32) {
                            dark = false;
                        }
                    } else {
                        dark = false;
                    }
                }
                // The resolved dark flag goes to a DropFeedbackTask on the executor.
                streamActivity.executor.execute(new DropFeedbackTask(streamActivity, dark));
                return unit;
            }
        }
    }
}
