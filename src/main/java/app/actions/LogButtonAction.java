/*
 * Runs one action of the log sheet when invoked, chosen by kind. The type of target depends on
 * kind: an Activity for 1, which supplies the clipboard service; the sheet's TextView for 2; and
 * the Dialog for any other value. Copying and clearing both take the lock on AppLog.INSTANCE
 * before touching AppLog.lines.
 */
package app.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import java.util.List;

import app.stream2.AppLog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Buttons of the connection log sheet: 1 copies the log to the clipboard, 2 clears it and the
 * shown text, 3 closes the sheet.
 */
public final class LogButtonAction implements Function0 {
    public final int kind;
    public final Object target;

    public LogButtonAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                Activity activity = (Activity) this.target;
                List lines;
                // Copied under the log's monitor, joined outside it, as the sheet does.
                synchronized (AppLog.INSTANCE) {
                    lines = CollectionsKt.toList(AppLog.lines);
                }
                // Limit -1 means no truncation, so the "..." marker is never used, and the
                // snapshot is joined with newlines: [a, b] becomes "a\nb".
                String text = CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; then nothing is copied and the action still
                // returns normally.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("beam", text));
                }
                break;
            }
            case 2:
                synchronized (AppLog.INSTANCE) {
                    AppLog.lines.clear();
                }
                ((TextView) this.target).setText("Nothing logged yet.");
                break;
            default:
                ((Dialog) this.target).dismiss();
                break;
        }
        // Function0 must return a value, and Unit stands for none.
        return kotlin.Unit.INSTANCE;
    }
}
