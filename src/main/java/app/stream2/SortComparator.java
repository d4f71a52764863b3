/*
 * Comparator with orderings picked by kind. Kinds 0 and 1 both sort Pair values by their Integer
 * second component, largest first, because the arguments are swapped. For example, a pair with
 * second 5 sorts before one with 3. Any other kind sorts map entries whose values are OpenWindow
 * by taskId, smallest first.
 */
package app.stream2;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Through Kotlin's compareValues, a null second counts as smaller, so with the
                // swap it sorts last.
                return kotlin.comparisons.ComparisonsKt.compareValues((Integer) ((kotlin.Pair) obj2).getSecond(), (Integer) ((kotlin.Pair) obj).getSecond());
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues((Integer) ((kotlin.Pair) obj2).getSecond(), (Integer) ((kotlin.Pair) obj).getSecond());
            default:
                // Unlike the cases above, the arguments are not swapped here, so the order is
                // ascending.
                return kotlin.comparisons.ComparisonsKt.compareValues(((OpenWindow) ((Map.Entry) obj).getValue()).taskId, ((OpenWindow) ((Map.Entry) obj2).getValue()).taskId);
        }
    }
}
