package app.stream2;

import com.alvelix.client.MainActivity;

/**
 * Runs the delegate and returns n1.l_2.a. Both codes behave the same, and the delegate's own
 * result is discarded.
 */
public final class DelegatingSupplier implements A1.a_2 {
    public final A1.a_2 delegate;
    public final int paramType;

public DelegatingSupplier(A1.a_2 function0, int i) {
        this.paramType = i;
        this.delegate = function0;
    }

    @Override
public final Object a() {
        switch (this.paramType) {
            case 0:
                int i = MainActivity.ZERO;
                this.delegate.a();
                return n1.l_2.a;
            default:
                i = MainActivity.ZERO;
                this.delegate.a();
                return n1.l_2.a;

        }
    }
}
