/*
 * Builds the in-app problem report: a bottom-sheet dialog where the user describes the problem,
 * can keep a screenshot, and taps Send. It also builds the diagnostics object describing the app,
 * the device and the connection. showReportDialog calls diagnosticsJson to show a one-line summary
 * of what will be sent. It then gives the text field, screenshot switch, bitmap and dialog to a
 * FeedbackSubmit click listener. connectionStatus and agentVersion are shared static strings that
 * diagnosticsJson reads on every call. reportDialogOpen stops a second dialog from opening while
 * one is up.
 */
package app.stream2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public abstract class BugReporter {
    /**
     * A single worker thread, so tasks submitted here run one after another in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work to the main looper, where view work has to run.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a dialog starts being built. Unlike the two strings below, it is a
     * plain static and not volatile.
     */
    public static boolean reportDialogOpen;
    /**
     * Volatile, so a value written on another thread is seen the next time diagnostics are built.
     */
    public static volatile String connectionStatus = "not connected";
    /**
     * An empty value means unknown. diagnosticsJson then leaves agentVersion out.
     */
    public static volatile String agentVersion = "";

    /**
     * Returns a new object on each call. It holds the fixed platform, app version and build; the
     * OS release with its API level in parentheses; the manufacturer and model; the saved host if
     * there is one; the connection status; and the agent version if known.
     */
    public static JSONObject diagnosticsJson(Context ctx) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("platform", "android");
            jSONObject.put("appVersion", "0.3");
            jSONObject.put("appBuild", "1791209359");
            StringBuilder sb = new StringBuilder("Android ");
            sb.append(Build.VERSION.RELEASE);
            sb.append(" (API ");
            sb.append(Build.VERSION.SDK_INT);
            sb.append(")");
            jSONObject.put("osVersion", sb.toString());
            jSONObject.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
            // Reads the key host from the private preferences file beam. A missing key gives an
            // empty string.
            String string = ctx.getSharedPreferences("beam", 0).getString("host", "");
            if (string == null) {
                string = "";
            }
            // Empty and null both become null, so agentHost is omitted instead of being written as
            // an empty string.
            if (string.length() <= 0) {
                string = null;
            }
            if (string != null) {
                jSONObject.put("agentHost", string);
            }
            jSONObject.put("connection", connectionStatus);
            String str = agentVersion;
            if (str.length() > 0) {
                jSONObject.put("agentVersion", str);
            }
            return jSONObject;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showReportDialog(final Activity activity, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Returns without showing anything if a dialog is already open or the activity is
        // finishing. This avoids attaching a dialog to an activity that is going away.
        if (reportDialogOpen || activity.isFinishing()) {
            return;
        }
        // The flag is set before the dialog is built, so a second call arriving meanwhile returns
        // at the check above.
        reportDialogOpen = true;
        // density turns dp sizes into pixels throughout this method. For example, 12 dp at density
        // 2.0 gives 24 px of padding.
        float f = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        final int i = 1;
        // Feature 1 is Window.FEATURE_NO_TITLE. It is requested before any content is set.
        dialog.requestWindowFeature(1);
        int i2 = 0;
        dialog.setOnDismissListener(new DismissReset());
        final EditText editText = new EditText(activity);
        editText.setHint("What happened? What did you expect?");
        editText.setHintTextColor(1728053247);
        editText.setTextColor(-1);
        editText.setTextSize(16.0f);
        // Gravity 48 is TOP, so text starts at the top of the five-line box.
        editText.setGravity(48);
        editText.setMinLines(5);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10 * f);
        gradientDrawable.setColor(-14935010);
        editText.setBackground(gradientDrawable);
        int i3 = (int) (12 * f);
        editText.setPadding(i3, i3, i3, i3);
        // Checked by default. The switch only appears when there is a bitmap, but FeedbackSubmit
        // receives it in every case.
        final Switch screenshotSwitch = new Switch(activity);
        screenshotSwitch.setChecked(true);
        screenshotSwitch.setThumbTintList(ColorStateList.valueOf(-1));
        screenshotSwitch.setTrackTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{-13577896, -13027011}));
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        int i4 = (int) (16 * f);
        linearLayout.setPadding(i4, 0, i4, (int) (24 * f));
        linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        // The screenshot preview and the include toggle are added only for a non-null bitmap.
        if (bitmap != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(8 * f);
            gradientDrawable2.setColor(-14935010);
            imageView.setBackground(gradientDrawable2);
            imageView.setClipToOutline(true);
            // The preview is full width and 140 dp tall, and FIT_CENTER scales the image inside
            // it.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, (int) (140 * f));
            layoutParams2.topMargin = i4;
            linearLayout.addView(imageView, layoutParams2);
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(0);
            linearLayout2.setGravity(16);
            linearLayout2.setPadding(0, i3, 0, 0);
            TextView textView = new TextView(activity);
            textView.setText("Include screenshot");
            textView.setTextColor(-1);
            textView.setTextSize(15.0f);
            linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
            linearLayout2.addView(screenshotSwitch);
            linearLayout.addView(linearLayout2);
        }
        // Diagnostics are built here only to show a summary line. optString gives empty text for
        // any key that is missing.
        JSONObject diagnosticsJson = diagnosticsJson(activity);
        TextView textView2 = new TextView(activity);
        StringBuilder sb = new StringBuilder("Sent with this report: build ");
        sb.append(diagnosticsJson.optString("appBuild"));
        sb.append(", ");
        sb.append(diagnosticsJson.optString("osVersion"));
        sb.append(", ");
        sb.append(diagnosticsJson.optString("deviceModel"));
        sb.append(", ");
        sb.append(diagnosticsJson.optString("connection"));
        sb.append(", and the recent connection log.");
        textView2.setText(sb.toString());
        textView2.setTextColor(1946157055);
        textView2.setTextSize(12.0f);
        textView2.setPadding(0, i4, 0, 0);
        linearLayout.addView(textView2);
        final TextView textView3 = new TextView(activity);
        textView3.setText("Send");
        textView3.setTextColor(1711965439);
        textView3.setTextSize(17.0f);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setPadding((int) (10 * f), (int) (4 * f), (int) (6 * f), (int) (4 * f));
        // Send starts disabled. The text watcher added below receives this button.
        textView3.setEnabled(false);
        // FeedbackSubmit receives the text field, the switch, the bitmap, the dialog and the
        // activity, which is passed twice.
        textView3.setOnClickListener(new FeedbackSubmit(editText, screenshotSwitch, bitmap, activity, dialog, activity));
        editText.addTextChangedListener(new TextChangeWatcher(textView3, i));
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(16);
        linearLayout3.setPadding(i4, (int) (14 * f), i4, (int) (10 * f));
        TextView textView4 = new TextView(activity);
        textView4.setText("Cancel");
        textView4.setTextColor(-16087809);
        textView4.setTextSize(17.0f);
        textView4.setPadding((int) (6 * f), (int) (4 * f), (int) (10 * f), (int) (4 * f));
        textView4.setOnClickListener(new DismissClickListener(dialog, i2));
        linearLayout3.addView(textView4);
        TextView textView5 = new TextView(activity);
        textView5.setText("Report a Problem");
        textView5.setTextColor(-1);
        textView5.setTextSize(17.0f);
        textView5.setTypeface(Typeface.DEFAULT_BOLD);
        textView5.setGravity(17);
        linearLayout3.addView(textView5, new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout3.addView(textView3);
        // A small rounded handle, 36 by 5 dp, centered at the top of the sheet.
        View view = new View(activity);
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setCornerRadius(3 * f);
        gradientDrawable3.setColor(1728053247);
        view.setBackground(gradientDrawable3);
        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(1);
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        // Only the top two corners are rounded. The eight radii come in x,y pairs for top-left,
        // top-right, bottom-right and bottom-left.
        gradientDrawable4.setCornerRadii(new float[]{16 * f, 16 * f, 16 * f, 16 * f, 0.0f, 0.0f, 0.0f, 0.0f});
        gradientDrawable4.setColor(-15461354);
        linearLayout4.setBackground(gradientDrawable4);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int) (36 * f), (int) (5 * f));
        layoutParams3.gravity = 1;
        layoutParams3.topMargin = (int) (8 * f);
        linearLayout4.addView(view, layoutParams3);
        linearLayout4.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(linearLayout);
        // A height of zero with weight 1 lets the scrolling body take all the space the header
        // leaves.
        linearLayout4.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        dialog.setContentView(linearLayout4);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Gravity 80 is BOTTOM, which docks the sheet to the bottom edge.
            window.setGravity(80);
            // Full width and 88 percent of the screen height. For example, a 2400 px tall screen
            // gives 2112 px.
            window.setLayout(-1, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.88f));
            // Mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens.
            window.setSoftInputMode(16);
        }
        dialog.show();
        // Focus is requested after show, so the user can type at once.
        editText.requestFocus();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
