package view.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * Holds the pooling container listeners that are attached to a View through its tag.
 */
internal class PoolingContainerListenerHolder {
    private val listeners = arrayListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun onRelease() {
        // Notifies the listeners from the last added to the first
        for (index in listeners.lastIndex downTo 0) {
            // Indexing from the end lets a listener remove itself during onRelease without
            // shifting the entries still to be notified.
            listeners[index].onRelease()
        }
    }

    fun removeListener(listener: PoolingContainerListener) {
        // Removes only the first equal entry, so a listener added twice needs two removals.
        listeners.remove(listener)
    }
}
