/*
 * One-argument function where each branch reads its argument as a Number, converts it to int,
 * fetches that element from items and returns null. An index outside the list makes List.get
 * throw.
 */
package app.stream2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ListIndexAction extends Lambda implements Function1 {
    public final int kind;
    public final List items;

    public ListIndexAction(List items, int kind) {
        super(1);
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // All three branches run the same steps, so kind does not change the outcome.
        switch (kind) {
            case 0:
                int index = ((Number) obj).intValue();
                items.get(index);
                return null;
            case 1:
                int index2 = ((Number) obj).intValue();
                items.get(index2);
                return null;
            default:
                int index3 = ((Number) obj).intValue();
                items.get(index3);
                return null;
        }
    }
}
