// Stand-in for androidx.collection's private LongSparseArray DELETED marker: the value of a removed IndexMap slot.
package app.collection

object CollectionDefaults {
    val deleted: Any = Any()
}
