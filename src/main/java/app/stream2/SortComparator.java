package app.stream2;

import java.util.Comparator;
import java.util.Map;

/**
 * Kinds 0 and 1 are identical and compare the two arguments in the reverse order from the default
 * branch.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return m.u_2.q((Integer) ((n1.f_2) obj2).e, (Integer) ((n1.f_2) obj).e);
            case 1:
                return m.u_2.q((Integer) ((n1.f_2) obj2).e, (Integer) ((n1.f_2) obj).e);
            default:
                // Entries must map to StatusMessage values. Any other type throws
                // ClassCastException.
                return m.u_2.q(((StatusMessage) ((Map.Entry) obj).getValue()).sortKey, ((StatusMessage) ((Map.Entry) obj2).getValue()).sortKey);
        }
    }
}
