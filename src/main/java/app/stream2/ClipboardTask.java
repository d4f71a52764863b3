/*
 * Runs one of four text actions, chosen by mode, on whatever thread executes it. Mode 0 shows the
 * text as a short toast. Modes 1 and 2 encode it as UTF-8 and send it over the activity's current
 * transport session as frame type 19 or 96, and any other mode puts it on the local clipboard. The
 * two-argument constructor always picks mode 0. In modes 1 and 2 nothing is sent while the session
 * is null, and any Throwable is caught and dropped, so run returns normally.
 */
package app.stream2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.Arrays;

// Responsible for: Shows a toast, sends text or clipboard frames to the server, or sets the local clipboard.
public final class ClipboardTask implements Runnable {
    public final int mode;
    public final StreamActivity activity;
    public final String text;

    public ClipboardTask(StreamActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    public ClipboardTask(String text, StreamActivity activity) {
        this.mode = 0;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String text = this.text;
        StreamActivity activity = this.activity;
        switch (mode) {
            case 0: {
            int i = StreamActivity.instanceCount;
            if (text != null) Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            return;
            }
            case 1: {
            int i = StreamActivity.instanceCount;
            // The session is read once into a local, so the null check and sendFrame both use the
            // same reference even if the field changes meanwhile.
            try { TransportSession transport = activity.session; if (transport != null) {
                Intrinsics.checkNotNullParameter(text, "s");
                Charset charset = Charsets.UTF_8;
                byte[] bytes = text.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                transport.sendFrame(bytes, 19);
            }} catch(Throwable exception){ ResultKt.createFailure(exception); }
            return;
            }
            case 2: {
            int i = StreamActivity.instanceCount;
            try { TransportSession transport = activity.session; if (transport != null) {
                Intrinsics.checkNotNullParameter(text, "text");
                byte[] bytes = text.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] bytes2 = text.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                // Caps the payload at 1048576 bytes. A text encoding to 3 bytes is sent whole,
                // while one encoding to 2,000,000 bytes is cut to its first 1048576.
                bytes2 = Arrays.copyOf(bytes, Math.min(bytes2.length, 1048576));
                Intrinsics.checkNotNullExpressionValue(bytes2, "copyOf(...)");
                transport.sendFrame(bytes2, 96);
            }} catch(Throwable exception){ ResultKt.createFailure(exception); }
            return;
            }
            default: { 
            int i = StreamActivity.instanceCount; 
            Object svc = activity.getSystemService(ClipboardManager.class); 
            // The clip label is the literal "beam". When no clipboard service is returned, the
            // text is not copied and no error is raised.
            if(svc != null) ((ClipboardManager)svc).setPrimaryClip(ClipData.newPlainText("beam", text));
            return;
            }
        }
    }
}
