package app.collections

import app.sets.MutableSetBase

abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : MutableSetBase<E>() {
    abstract fun hasEntry(element: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

    /**
     * contains and remove are final, so subclasses supply only hasEntry and removeEntry, and
     * removeEntry accepts entries of any type.
     */
    final override operator fun contains(element: E): Boolean = hasEntry(element)

    final override fun remove(element: E): Boolean = removeEntry(element)
}
