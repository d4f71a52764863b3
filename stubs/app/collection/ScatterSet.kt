// Stand-in for androidx.collection.MutableScatterSet as compose-runtime's ScopeMap keeps several scopes under one key.
package app.collection

import androidx.collection.MutableScatterSet

class ScatterSet {
    private val set = MutableScatterSet<Any>()

    fun add(element: Any): Boolean = set.add(element)

    fun remove(element: Any): Boolean = set.remove(element)

    fun isEmpty(): Boolean = set.isEmpty()
}
