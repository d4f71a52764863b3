/*
 * Click handler for the feedback dialog's submit button. It builds a JSON report from BugReporter
 * diagnostics, the trimmed description, a snapshot of AppLog lines, and optionally a JPEG
 * screenshot. It then dismisses the dialog and hands the UTF-8 bytes to a DispatchRunnable on
 * BugReporter's executor. That runnable carries a ReportOrPrefsHandler built from the activity's
 * decor view.
 */
package app.stream2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import app.beam.tasks.DispatchRunnable;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackSubmit implements View.OnClickListener {
    public final EditText descriptionInput;
    public final Switch includeScreenshot;
    public final Bitmap screenshot;
    public final Activity activity;
    public final Dialog dialog;
    public final Activity context;

    public FeedbackSubmit(EditText descriptionIn, Switch includeShot, Bitmap shot, Activity decor, Dialog d, Activity act) {
        this.descriptionInput = descriptionIn;
        this.includeScreenshot = includeShot;
        this.screenshot = shot;
        this.activity = decor;
        this.dialog = d;
        this.context = act;
    }

    @Override public final void onClick(View v) {
        try {
            String text = StringsKt.trim(descriptionInput.getText().toString()).toString();
            // A blank or whitespace-only description does nothing, and the dialog stays open.
            if (text.length() == 0) return;
            // The screenshot goes in only when the switch is checked at click time.
            Bitmap image = includeScreenshot.isChecked() ? screenshot : null;
            Bitmap bitmap__ = image;
            View decor = activity.getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decor, "getDecorView(...)");
            // The dialog is dismissed before the report is built. Any JSONException after this
            // point escapes with the dialog already closed.
            dialog.dismiss();
            ExecutorService executorService_ = BugReporter.executor;
            Activity context_ = context;
            Context applicationContext = context_.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            ReportOrPrefsHandler reportOrPrefsHandler_ = new ReportOrPrefsHandler(decor, context_, 0);
            JSONObject o = BugReporter.diagnosticsJson(applicationContext);
            o.put("description", text);
            List<String> txns;
            // Copies AppLog.lines while holding the AppLog.INSTANCE lock, so the join below works
            // on a stable list.
            synchronized (AppLog.INSTANCE) { txns = kotlin.collections.CollectionsKt.toList(AppLog.lines); }
            // A limit of -1 means no truncation, so every log line is joined with newlines.
            o.put("log", kotlin.collections.CollectionsKt.joinToString(txns, "\n", "", "", -1, "...", null));
            Bitmap bitmap_ = bitmap__;
            if (bitmap_ != null) {
                ByteArrayOutputStream op = new ByteArrayOutputStream();
                // JPEG at quality 60, then Base64 with flag 2 (NO_WRAP), so the string has no line
                // breaks.
                bitmap_.compress(Bitmap.CompressFormat.JPEG, 60, op);
                o.put("screenshot", Base64.encodeToString(op.toByteArray(), 2));
            }
            String j = o.toString();
            Intrinsics.checkNotNullExpressionValue(j, "toString(...)");
            byte[] bytes = j.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            DispatchRunnable dispatchRunnable_ = new DispatchRunnable(bytes, 5, reportOrPrefsHandler_);
            // Sending runs off the UI thread. The click returns as soon as the task is queued.
            BugReporter.executor.execute(dispatchRunnable_);
        } catch (JSONException e) {
            // Rethrows JSONException unchecked, since onClick cannot declare it.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
