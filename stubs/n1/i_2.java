// Forwarder for R8's n1.i_2.a = kotlin.Result.exceptionOrNull-impl(Object), a name Java cannot write; same body.
package n1;

public final class i_2 {
    private i_2() {}

    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
