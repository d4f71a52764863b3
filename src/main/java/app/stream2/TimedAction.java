/*
 * Holds a label, a delay, an action and a kind together; it has no behaviour of its own.
 */
package app.stream2;

public final class TimedAction {

  public final String label;
  public final long delay;
  public final kotlin.jvm.functions.Function0 action;
  public final int kind;

  public TimedAction(int kind, String label, long delay, kotlin.jvm.functions.Function0 action) {
    this.kind = kind;
    this.label = label;
    this.delay = delay;
    this.action = action;
  }
}
