/*
 * Wraps a value in the status property and calls every registered listener with the old and new
 * values after each assignment. Listeners are stored by string key, so adding under an existing
 * key replaces the earlier listener.
 */
package com.philips.cdp.ohc.tuscany

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableValue<T>(defaultVal: T) {

    /**
     * Keeps the constructor value forever. A newly added listener is called once with this initial
     * value and the current status.
     */
    private val value = defaultVal
    private val valueDelegate = object : ObservableProperty<T>(defaultVal) {
        // Runs on every assignment, even when the new value equals the old one.
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            listeners.forEach { (_, fn) ->
                fn(oldValue, newValue)
            }
        }
    }

    private val listeners = mutableMapOf<String, (oldValue: T, newValue: T) -> Unit>()

    var status: T by valueDelegate

    fun addListener(key: String, listener: (oldValue: T, newValue: T) -> Unit) {
        listeners[key] = listener
        listener(value, status)
    }

    fun removeListener(key: String) = listeners.remove(key)
}
