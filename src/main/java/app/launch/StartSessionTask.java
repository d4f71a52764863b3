/*
 * Sends a launch request for one app entry from a background runnable: the bundle path is written
 * into a PacketBuffer and sent on the current client as frame 81. A missing client is turned into
 * an exception, so it goes down the same path as a send error. That path logs the app name and
 * message and resets the launching flag on the UI thread.
 */
package app.launch;

import androidx.compose.foundation.lazy.LazyItemScope;
import app.beam.AppEntry;
import app.beam.PacketBuffer;
import app.beam.TransportSession;
import app.stream2.AppLog;
import com.alvelix.client.MainActivity;

/**
 * Asks the Mac to launch an app (frame 81, the bundle path). The answer arrives as a LaunchResult,
 * which opens the app's new window (ActionTask kind 7).
 */
public final class StartSessionTask implements Runnable {
    public final MainActivity activity;
    public final AppEntry entry;
    public final LazyItemScope scope;

    public StartSessionTask(MainActivity activity, AppEntry entry, LazyItemScope scope) {
        this.activity = activity;
        this.entry = entry;
        this.scope = scope;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        try {
            TransportSession client = activity.client;
            // Thrown rather than returned, so the not-connected case also reaches the catch and
            // clears the spinner.
            if (client == null) {
                throw new IllegalStateException("not connected");
            }
            // The frame body is only the path string; the name is used just for the log line.
            PacketBuffer b = new PacketBuffer();
            b.writeString(entry.path);
            client.sendFrame(b.toByteArray(), 81);
        } catch (Throwable t) {
            // When the exception has no message, the line ends in "failed: null".
            AppLog.log("launch of " + entry.name + " failed: " + t.getMessage());
            // Without an answer the spinner would stay, so it is cleared here.
            activity.runOnUiThread(() -> activity.launching.setValue(Boolean.FALSE));
        }
    }
}
