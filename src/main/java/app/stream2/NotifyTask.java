/*
 * Off the UI thread, tells the transport session to act on one window by sending an action code
 * and the window id. Mode 0 sends code 0 and every other mode sends code 1. No client means
 * nothing is sent, and any failure goes to m.y_2.v so it does not escape run.
 */
package app.stream2;

import app.beam.TransportSession;
import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

// Sends the window's id to the transport; the mode selects the first argument.
public final class NotifyTask implements Runnable {
  public final int mode;
  public final MainActivity activity;
  public final WindowInfo state;

  public NotifyTask(MainActivity activity, WindowInfo state, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.state = state;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        try {
          // The client is read once into a local, so the null check and the send use the same
          // session.
          TransportSession transport = activity.client;
          if (transport != null) {
            transport.sendWindowAction(0, state.id);
            return;
          }
          return;
        } catch (Throwable t) {
          m.y_2.v(t);
          return;
        }
      }
      default: {
        try {
          TransportSession transport = activity.client;
          if (transport != null) {
            transport.sendWindowAction(1, state.id);
            return;
          }
          return;
        } catch (Throwable t) {
          m.y_2.v(t);
          return;
        }
      }
    }
  }
}
