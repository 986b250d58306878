/*
 * Keeps all elements in one private set and runs every change through runLocked, which subclasses
 * implement to supply the lock. Reads do not query the set directly: they take a copy under the
 * lock and query that copy. The answer reflects one moment, and iterating never sees later
 * changes. A null element is reported as absent by contains and remove, and retainAll always
 * throws.
 */
package com.philips.connectivity.multiplatform.collections

/**
 * A Synchronized Set implementing MutableSet which allows thread safe operations.
 */
public abstract class AbstractLockedSet<E> : MutableSet<E> {
    private val items = mutableSetOf<E>()

    // Helpers to encapsulate the raw set
    private fun copyItems(): MutableSet<E> = items.toMutableSet()
    private fun addItem(element: E): Boolean = items.add(element)
    private fun addAllItems(elements: Collection<E>): Boolean = items.addAll(elements)
    private fun clearItems() { items.clear() }
    /**
     * The copy is made inside the lock, so readers never see a half-finished add or remove.
     */
    private fun snapshot(): MutableSet<E> = runLocked { copyItems() }
    private fun removeItem(element: E): Boolean{ return items.remove(element)}
    private fun removeAllItems(elements: Collection<E>): Boolean { return items.removeAll(elements)}

    // Override these to implement locks
    public abstract fun <T> runLocked(action: () -> T): T

    override fun add(element: E): Boolean = runLocked { addItem(element) }
    override fun addAll(elements: Collection<E>): Boolean = runLocked { addAllItems(elements) }
    override fun clear() = runLocked { clearItems() }

    override fun contains(element: E): Boolean {
        // Null returns false at once, without taking the lock.
        if (element == null) return false
        return snapshot().contains(element)
    }

    override fun containsAll(elements: Collection<E>): Boolean = snapshot().containsAll(elements)
    override fun isEmpty(): Boolean = snapshot().isEmpty()
    /**
     * The iterator walks a copy, so removing through it leaves this set unchanged.
     */
    override fun iterator(): MutableIterator<E> = snapshot().iterator()
    override fun remove(element: E): Boolean = element?.let { runLocked { removeItem(it) } } ?: false

    override fun removeAll(elements: Collection<E>): Boolean = runLocked {
        removeAllItems(elements.toMutableSet())
    }

    /**
     * Always throws, so no element is ever removed through this method.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Computed from a fresh copy, so the value can be stale before the caller uses it.
     */
    override val size: Int get() = snapshot().size
}
