// Forwarder for R8's new I0.g_2(value) = androidx.compose.ui.text.style.TextAlign.box-impl(value), which Java cannot call; C.u0_2.b unboxes it.
package I0;

public final class g_2 {
    public final int a;

    public g_2(int value) {
        this.a = value;
    }
}
