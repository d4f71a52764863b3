// Stand-in for androidx.collection.LongSparseArray, whose fields compose-ui's pointer producer reaches are internal
// there: keys kept sorted, removed slots hold CollectionDefaults.deleted until a put compacts them.
package app.collection

import app.arrays.ArraySearch

class IndexMap(initialCapacity: Int) {
    var keys: LongArray = LongArray(idealSize(initialCapacity))
    var values: Array<Any?> = arrayOfNulls(keys.size)
    var size: Int = 0
    var garbage: Boolean = false

    fun put(key: Long, value: Any?) {
        var index = ArraySearch.binarySearch(keys, size, key)
        if (index >= 0) {
            values[index] = value
            return
        }
        index = index.inv()
        if (index < size && values[index] === CollectionDefaults.deleted) {
            keys[index] = key
            values[index] = value
            return
        }
        if (garbage && size >= keys.size) {
            gc()
            index = ArraySearch.binarySearch(keys, size, key).inv()
        }
        if (size >= keys.size) {
            val capacity = idealSize(size + 1)
            keys = keys.copyOf(capacity)
            values = values.copyOf(capacity)
        }
        if (size - index != 0) {
            keys.copyInto(keys, index + 1, index, size)
            values.copyInto(values, index + 1, index, size)
        }
        keys[index] = key
        values[index] = value
        size++
    }

    private fun gc() {
        var kept = 0
        for (i in 0 until size) {
            val value = values[i]
            if (value !== CollectionDefaults.deleted) {
                if (i != kept) {
                    keys[kept] = keys[i]
                    values[kept] = value
                    values[i] = null
                }
                kept++
            }
        }
        garbage = false
        size = kept
    }

    private companion object {
        // As androidx.collection's idealLongArraySize: room for a power-of-two byte block less 12 bytes.
        fun idealSize(need: Int): Int {
            for (i in 4..31) {
                if (need * 8 <= (1 shl i) - 12) return ((1 shl i) - 12) / 8
            }
            return need
        }
    }
}
