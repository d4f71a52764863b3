// Forwarder for R8's n1.l_2.a = kotlin.Unit.INSTANCE.
package n1;

public final class l_2 {
    private l_2() {}

    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
