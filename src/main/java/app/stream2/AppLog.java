/*
 * Collects timestamped text lines in a shared deque that keeps only the newest 500, and builds
 * clickable TextViews. Each write goes through log, which holds the monitor of INSTANCE while
 * append formats the time, adds the line and trims the oldest. As a result, the deque and the
 * shared SimpleDateFormat, which is not thread-safe on its own, see one writer at a time.
 */
package app.stream2;

import android.app.Activity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();
    public static final ArrayDeque<String> lines = new ArrayDeque<>();
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    /**
     * Volatile, so a change made on any thread is seen by append; while it is false, messages are
     * dropped without touching lines.
     */
    public static volatile boolean enabled = true;

    public static final TextView createTextView(Activity activity, float density, String text, Function0 callback) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(-16087809);
        textView.setTextSize(15.0f);
        // Padding is in pixels scaled by density and truncated by the int cast. At density 2.0 it
        // is 20 on the left and right and 12 on the top and bottom.
        int h = (int) (10 * density);
        int v = (int) (6 * density);
        textView.setPadding(h, v, h, v);
        textView.setOnClickListener(new ClickListener(callback, 0));
        return textView;
    }

    /**
     * Static, so Kotlin callers write AppLog.log(...) and Java callers AppLog.INSTANCE.log(...).
     * The lock stays on INSTANCE, which the readers of lines also take.
     */
    public static void log(String message) {
        synchronized (INSTANCE) {
            INSTANCE.append(message);
        }
    }

    private void append(String message) {
        // A null message throws here, before enabled is even checked.
        Intrinsics.checkNotNullParameter(message, "message");
        if (!enabled) return;
        AppLog.lines.addLast(AppLog.timeFormat.format(new Date()) + "  " + message);
        // Keep only the newest 500 lines
        while (true) {
            ArrayDeque<String> logBuffer = AppLog.lines;
            // One line is added per call, so this loop normally removes at most one entry, taking
            // 501 lines back down to 500.
            if (logBuffer.size() <= 500) {
                return;
            }
            logBuffer.removeFirst();
        }
    }
}
