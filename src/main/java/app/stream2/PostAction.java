/*
 * A click handler that first runs the given callback and then queues a NotifyTask on the
 * activity's executor. The send then happens off the calling thread. Mode 0 queues NotifyTask mode
 * 0, and any other mode queues mode 1.
 */
package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

// Runs the callback, then sends the window's id to the transport on the activity's executor.
public final class PostAction implements kotlin.jvm.functions.Function0 {
  public final int mode;
  public final kotlin.jvm.functions.Function0 callback;
  public final MainActivity activity;
  public final WindowInfo state;

  public PostAction(int mode, kotlin.jvm.functions.Function0 callback, MainActivity activity, WindowInfo state) {
    this.mode = mode;
    this.callback = callback;
    this.activity = activity;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
      case 0: {
        // The callback runs before the send is queued, so its local effect happens even if the
        // send later fails.
        callback.invoke();
        activity.executor.execute(new NotifyTask(activity, state, 0));
        return n1.l_2.a;
      }
      default: {
        callback.invoke();
        activity.executor.execute(new NotifyTask(activity, state, 1));
        return n1.l_2.a;
      }
    }
  }
}
