// Forwarder for R8's m.y_2.v = kotlin.ResultKt.createFailure (only the member app/stream2 calls).
package m;

public final class y_2 {
    private y_2() {}

    public static Object v(Throwable exception) { return kotlin.ResultKt.createFailure(exception); }
}
