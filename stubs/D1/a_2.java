// Forwarder for R8's D1.a_2.j = androidx.compose.ui.graphics.ColorKt.toArgb-8_81llA(long), a name Java cannot write; hands on through D1.ColorArgb.
package D1;

public final class a_2 {
    private a_2() { }

    public static int j(long color) {
        return ColorArgb.toArgb(color);
    }
}
