/*
 * Sends the set's typed contains and remove through the abstract hasEntry and removeEntry, and
 * makes both overrides final so subclasses cannot bypass them.
 */
package app.collections

import kotlin.collections.AbstractMutableSet

abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    abstract fun hasEntry(element: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

    final override operator fun contains(element: E): Boolean = hasEntry(element)

    final override fun remove(element: E): Boolean = removeEntry(element)
}
