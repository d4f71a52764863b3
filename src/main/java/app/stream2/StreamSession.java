/*
 * Holds what a stream session shares: the activity, a network executor, a pairing command, an
 * input handler and a sequence counter.
 */
package app.stream2;

import com.alvelix.client.StreamActivity;

import java.util.concurrent.Executor;

// The sequence counter starts at 1.
public final class StreamSession {
  public final StreamActivity activity;
  public final Executor net;
  public final StreamActionCommand pairing;
  public final StreamInputHandler connection;
  /**
   * Mutable while the other fields are final; it starts at 1, not 0.
   */
  public long sequence;

  public StreamSession(StreamActivity activity, Executor net, StreamActionCommand pairing, StreamInputHandler connection) {
    this.activity = activity;
    this.net = net;
    this.pairing = pairing;
    this.connection = connection;
    this.sequence = 1L;
  }
}
