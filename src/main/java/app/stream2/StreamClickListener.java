/*
 * Handles clicks on three stream overlay actions, chosen by mode. Mode 0 asks the activity to show
 * its reconnecting state, and mode 1 marks the activity destroyed and finishes it along with its
 * task. Any other mode copies a description of the streamed target to the clipboard and confirms
 * with a toast.
 */
package app.stream2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.alvelix.client.StreamActivity;

// Responsible for: Handles the stream overlay buttons: reconnect, exit and copying the stream target.
public final class StreamClickListener implements View.OnClickListener {
    public final int mode;
    public final StreamActivity activity;

    public StreamClickListener(StreamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int i = StreamActivity.instanceCount;
                activity.showReconnecting();
                return;
            }
            case 1: {
                int i = StreamActivity.instanceCount;
                // destroyed is set before finishAndRemoveTask, so any code checking the flag sees
                // it from the start of the exit.
                activity.destroyed = true;
                activity.finishAndRemoveTask();
                return;
            }
            default: {
                StreamActivity a = activity;
                long curr = a.displayId;
                // A non-negative displayId gives a display label, for example "display 2". A
                // negative one falls back to the window id, as in "window 17".
                String label = curr >= 0 ? "display " + curr : "window " + a.winId;
                Object svc = a.getSystemService(ClipboardManager.class);
                if(svc != null) ((ClipboardManager)svc).setPrimaryClip(ClipData.newPlainText("beam", label));
                // The toast is shown even when no clipboard service was found and nothing was
                // copied.
                Toast.makeText(a, "Copied " + label, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
