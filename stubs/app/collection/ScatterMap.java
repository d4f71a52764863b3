// Stand-in for androidx.collection.MutableScatterMap with the members compose-runtime's ScopeMap uses (internal to Kotlin).
package app.collection;

import androidx.collection.MutableScatterMap;

public final class ScatterMap {
    private final MutableScatterMap<Object, Object> map = new MutableScatterMap<>();

    public Object get(Object key) { return map.get(key); }

    public Object remove(Object key) { return map.remove(key); }

    public long[] getMetadata() { return map.metadata; }

    public Object[] getKeys() { return map.keys; }

    public Object[] getValues() { return map.values; }

    public int findInsertIndex(Object key) { return map.findInsertIndex(key); }

    public Object removeValueAt(int index) { return map.removeValueAt(index); }
}
