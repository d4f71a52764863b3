package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

// Runs the callback, then sends the window's id to the transport on the activity's executor.
public final class PostAction implements A1.a_2 {
  public final int mode;
  public final A1.a_2 callback;
  public final MainActivity activity;
  public final WindowInfo state;

  public PostAction(int mode, A1.a_2 callback, MainActivity activity, WindowInfo state) {
    this.mode = mode;
    this.callback = callback;
    this.activity = activity;
    this.state = state;
  }

  @Override
  public final Object a() {
    // The callback runs first, on the calling thread, and the send is then queued on the executor.
    // Mode 0 sends counter 0; any other mode sends 1.
    switch (mode) {
      case 0: {
        callback.a();
        activity.executor.execute(new NotifyTask(activity, state, 0));
        return n1.l_2.a;
      }
      default: {
        callback.a();
        activity.executor.execute(new NotifyTask(activity, state, 1));
        return n1.l_2.a;
      }
    }
  }
}
