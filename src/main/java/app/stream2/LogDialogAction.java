/*
 * Every branch of invoke first dismisses the menu dialog in the dialog field and then opens
 * something new. Mode 0 assembles a second Dialog entirely in code from a snapshot of
 * AppLog.lines, anchored to the bottom of the screen. Mode 1 calls UpdateChecker.checkForUpdates
 * with true, and every other mode calls BugReporter.showReportDialog with a null second argument.
 */
package app.stream2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.actions.LogButtonAction;

/**
 * Menu action: dismisses the menu dialog, then shows the connection log in a
 * scrollable dialog with Copy/Clear/Done actions (mode 0), runs the update check
 * (mode 1) or opens the bug report dialog (any other mode).
 */
public final class LogDialogAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke: 0 is the log sheet, 1 the update check, and any other value,
     * negatives included, the bug report.
     */
    public final int mode;
    /**
     * The menu dialog that each branch dismisses; the log sheet builds its own separate Dialog.
     */
    public final Dialog dialog;
    public final Activity activity;

    public LogDialogAction(Dialog dialog, Activity activity, int i) {
        this.mode = i;
        this.dialog = dialog;
        this.activity = activity;
    }


    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                AppLog log = AppLog.INSTANCE;
                Activity activity = this.activity;
                float density = activity.getResources().getDisplayMetrics().density;
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                TextView tv = new TextView(activity);
                List lines;
                // AppLog.lines is copied while holding the AppLog.INSTANCE monitor, so the join
                // below iterates a private list instead of the shared one.
                synchronized (log) {
                    lines = kotlin.collections.CollectionsKt.toList(AppLog.lines);
                }
                // Joins with newlines. Kotlin treats a negative limit as no limit, so the "..."
                // marker is never added. No lines give an empty string, which the next line
                // replaces with a placeholder.
                String text = kotlin.collections.CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
                tv.setText(text.length() == 0 ? "Nothing logged yet." : text);
                tv.setTextColor(-2500135);
                tv.setTextSize(11.0f);
                tv.setTypeface(Typeface.MONOSPACE);
                tv.setTextIsSelectable(true);
                // Sizes are dp scaled by density and truncated to int; at density 3.0 this padding
                // is 48 px.
                int pad = (int) (16 * density);
                tv.setPadding(pad, (int) (8 * density), pad, pad);

                ScrollView scroll = new ScrollView(activity);
                scroll.addView(tv);

                LinearLayout bar = new LinearLayout(activity);
                bar.setOrientation(LinearLayout.HORIZONTAL);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                bar.setPadding((int) (20 * density), (int) (14 * density), (int) (12 * density), (int) (8 * density));

                TextView title = new TextView(activity);
                title.setText("Connection Log");
                title.setTextColor(-1);
                title.setTextSize(17.0f);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0f));

                // Copy gets the activity, Clear the log text view, and Done the new sheet dialog
                // rather than the menu dialog dismissed above.
                bar.addView(AppLog.createTextView(activity, density, "Copy", new LogButtonAction(1, activity)));
                bar.addView(AppLog.createTextView(activity, density, "Clear", new LogButtonAction(2, tv)));
                bar.addView(AppLog.createTextView(activity, density, "Done", new LogButtonAction(3, dialog)));

                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                float radius = 16 * density;
                GradientDrawable rootBg = new GradientDrawable();
                // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded.
                rootBg.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
                rootBg.setColor(-15461354);
                root.setBackground(rootBg);
                View handle = new View(activity);
                GradientDrawable handleBg = new GradientDrawable();
                handleBg.setCornerRadius(3.0f * density);
                handleBg.setColor(1728053247);
                handle.setBackground(handleBg);
                LinearLayout.LayoutParams handleLp = new LinearLayout.LayoutParams((int) (36 * density), (int) (5 * density));
                handleLp.gravity = Gravity.CENTER_HORIZONTAL;
                handleLp.topMargin = (int) (8 * density);
                root.addView(handle, handleLp);
                root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
                // Height 0 with weight 1 gives the scroll view all height left after the handle
                // and bar, so a long log scrolls inside it and the buttons stay visible.
                root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));

                dialog.setContentView(root);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The transparent window background lets the rounded root drawable show its
                    // corners.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setGravity(Gravity.BOTTOM);
                    // Full width (-1 is MATCH_PARENT) and 85% of screen height, truncated: a 2400
                    // px display gives 2040 px.
                    window.setLayout(-1, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.85f));
                }
                dialog.show();
                return n1.l_2.a;
            case 1:
                this.dialog.dismiss();
                ExecutorService exe = UpdateChecker.executor;
                UpdateChecker.checkForUpdates(this.activity, true);
                return n1.l_2.a;
            default:
                this.dialog.dismiss();
                ExecutorService exe2 = BugReporter.executor;
                BugReporter.showReportDialog(this.activity, null);
                return n1.l_2.a;
        }
    }
}
