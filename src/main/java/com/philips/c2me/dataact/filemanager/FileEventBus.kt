/*
 * In-memory publish/subscribe registry for file operation events. Listeners are stored per key
 * event, and posting delivers to every listener under any key of the same class.
 */
package com.philips.c2me.dataact.filemanager

object FileEventBus {

    /**
     * Keys use event equality, but matching in post uses only the class.
     */
    private val listeners = mutableMapOf<FileOperationEvent, List<(FileOperationEvent) -> Unit>>()

    fun subscribe(event: FileOperationEvent, listener: (FileOperationEvent) -> Unit) {
        val existingListeners = listeners[event] ?: listOf()
        val newList = existingListeners + listener
        listeners[event] = newList
    }

    fun unsubscribe(event: FileOperationEvent, listener: (FileOperationEvent) -> Unit) {
        val existingListeners = listeners[event] ?: listOf()
        // Removal goes through lambda equality, so only the same listener instance passed to
        // subscribe is removed.
        val newList = existingListeners - listener
        listeners[event] = newList
    }

    fun clear() {
        listeners.clear()
    }

    fun post(event: FileOperationEvent) {
        // Any SaveFile key matches every SaveFile event whatever its payload, so listeners stored
        // under several equal-class keys all run.
        val filterListeners = listeners.filterKeys { it::class.java == event::class.java }
        for ((key, value) in filterListeners) {
            value.forEach { it(event) }
        }
    }
}
