/*
 * Wraps a no-argument function: invoke calls the delegate, drops whatever it returns and returns
 * the static n1.l_2.a instead, and it does this the same way for every paramType value.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

public final class DelegatingSupplier implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 delegate;
    public final int paramType;

public DelegatingSupplier(kotlin.jvm.functions.Function0 function0, int i) {
        this.paramType = i;
        this.delegate = function0;
    }

    @Override
public final Object invoke() {
        switch (this.paramType) {
            case 0:
                int i = MainActivity.ZERO;
                // Any exception the delegate throws passes straight to the caller.
                this.delegate.invoke();
                return n1.l_2.a;
            default:
                i = MainActivity.ZERO;
                this.delegate.invoke();
                return n1.l_2.a;

        }
    }
}
