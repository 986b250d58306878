/*
 * Adds and removes Consumer callbacks that receive trim-memory levels as Int values.
 */
package app.lifecycle

import androidx.core.util.Consumer

interface TrimMemoryListenerRegistry {
    fun addOnTrimMemoryListener(listener: Consumer<Int>)
    fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
