/*
 * Wraps a key function and a list, so that an index such as 2 yields key(items.get(2)). An index
 * outside the list throws from List.get.
 */
package app.lists;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The index adapter of LazyListScope.items(list, key): turns an item index into key(list[index]).
 * The kind only tells the call sites apart.
 */
public final class ItemContent implements Function1 {
    public final Function1 key;
    public final int kind;
    public final List items;

    public ItemContent(Function1 key, int kind, List items) {
        this.key = key;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object index) {
        // The index arrives boxed, so it is read through Number.
        return key.invoke(items.get(((Number) index).intValue()));
    }
}
