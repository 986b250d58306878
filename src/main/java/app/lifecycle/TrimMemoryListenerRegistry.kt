package app.lifecycle

import callback.ValueListener

/**
 * Listeners receive the trim-memory level as an Int and should be removed with the same instance.
 */
interface TrimMemoryListenerRegistry {
    fun addOnTrimMemoryListener(listener: ValueListener<Int>)
    fun removeOnTrimMemoryListener(listener: ValueListener<Int>)
}
