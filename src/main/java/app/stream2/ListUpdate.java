/*
 * Function0 that publishes a list for MainActivity into one of three state holders picked by kind.
 * Display lists are filtered, window lists are reordered against getMacWindows() after the panel
 * is hidden, and app lists are stored as given. Each branch ends with a single setValue call and
 * returns Unit.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.beam.DisplayInfo;
import app.beam.WindowInfo;

/**
 * kind 0 filters displays, kind 1 orders windows by the saved macs, and any other kind stores
 * macApps unchanged.
 */
public final class ListUpdate implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final ArrayList items;

    public ListUpdate(MainActivity activity, ArrayList items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override // functions.Action
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ArrayList items = this.items;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                ArrayList visible = new ArrayList();
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Only entries with isBeamVirtual false are kept, in their original order; an
                    // all-virtual list stores an empty list.
                    if (!((DisplayInfo) next).isBeamVirtual) {
                        visible.add(next);
                    }
                }
                activity.macDisplays.setValue(visible);
                return unit;
            case 1:
                int zero = MainActivity.ZERO;
                activity.setShowPanel(false);
                List macs = activity.getMacWindows();
                ArrayList result = items;
                // With no entries from getMacWindows(), the incoming list object itself is stored
                // unchanged.
                if (!macs.isEmpty()) {
                    // Known macs first, in their saved order, then the remaining ones.
                    Iterable iterable = items;
                    // Presizes the id map from the item count, with a floor of 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap byId = new LinkedHashMap(capacity);
                    Iterator itemIterator = iterable.iterator();
                    while (itemIterator.hasNext()) {
                        Object item = itemIterator.next();
                        // When items share an id, only the last one stays in this map.
                        byId.put(Long.valueOf(((WindowInfo) item).id), item);
                    }
                    ArrayList ordered = new ArrayList();
                    Iterator macIterator = macs.iterator();
                    while (macIterator.hasNext()) {
                        // Entries from getMacWindows() with no matching incoming item are skipped,
                        // so stale ids drop out.
                        Object match = byId.get(Long.valueOf(((WindowInfo) macIterator.next()).id));
                        if (match != null) {
                            ordered.add(match);
                        }
                    }
                    ArrayList orderedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(ordered, 10));
                    Iterator orderedIterator = ordered.iterator();
                    while (orderedIterator.hasNext()) {
                        orderedIds.add(Long.valueOf(((WindowInfo) orderedIterator.next()).id));
                    }
                    // The rest pass excludes every item whose id was matched, including earlier
                    // items sharing that id.
                    Set idSet = CollectionsKt.toSet(orderedIds);
                    ArrayList rest = new ArrayList();
                    Iterator restIterator = iterable.iterator();
                    while (restIterator.hasNext()) {
                        Object candidate = restIterator.next();
                        if (!idSet.contains(Long.valueOf(((WindowInfo) candidate).id))) {
                            rest.add(candidate);
                        }
                    }
                    // Example: incoming ids 5, 7, 9 with getMacWindows() ids 9, 3, 5 give ordered
                    // 9, 5 and rest 7, so the stored list is 9, 5, 7.
                    result = new ArrayList(CollectionsKt.plus((java.util.Collection) ordered, (Iterable) rest));
                }
                activity.macWindows.setValue(result);
                return unit;
            default:
                activity.macApps.setValue(items);
                return unit;
        }
    }
}
