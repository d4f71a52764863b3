// Forwarder for R8's B1.i_2 = kotlin.jvm.internal.Intrinsics (only the members app/stream2 calls).
package B1;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
    private i_2() {}

    public static boolean a(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    public static void b(Object value) { Intrinsics.checkNotNull(value); }

    public static void d(Object value, String expression) { Intrinsics.checkNotNullExpressionValue(value, expression); }

    public static void e(Object value, String paramName) { Intrinsics.checkNotNullParameter(value, paramName); }

    public static void h(String propertyName) { Intrinsics.throwUninitializedPropertyAccessException(propertyName); }
}
