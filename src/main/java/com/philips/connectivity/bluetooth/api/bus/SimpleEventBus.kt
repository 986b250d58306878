/*
 * Turns each publish call into a BusEvent and hands delivery to a queue built on the Bluetooth
 * callback dispatcher, so listeners are called from the queued block, never directly inside
 * publish.
 */
package com.philips.connectivity.bluetooth.api.bus

import app.bluetooth.BluetoothHolder
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.multiplatform.collections.SerialQueue
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import hooks.ApiCallHook

open class SimpleEventBus {

    /**
     * Created on first use, so BluetoothHolder's callback dispatcher is read only when the first
     * event is published.
     */
    private val queue: SerialQueue by lazy { createQueue() }
    private val listeners = SynchronizedSet<(BusEvent) -> Unit>()
    /**
     * A peripheral with no entry here gets only the global listeners.
     */
    private val peripheralListeners = mutableMapOf<Peripheral, SynchronizedSet<(BusEvent) -> Unit>>()

    private fun createQueue(): SerialQueue {
        return SerialQueue(dispatcher = BluetoothHolder.getCallbackDispatcher())
    }

    @PublishedApi
    internal fun publish(
        peripheral: Peripheral,
        data: Any,
        bytes: ByteArray? = null,
    ) {
        ApiCallHook.onApiCall()
        // Global listeners are notified first, then those registered for this peripheral.
        queue.enqueue {
            // Every listener for this publish receives the same BusEvent instance.
            BusEvent(peripheral, data, bytes).let {
                listeners.forEach { listener -> listener(it) }
                peripheralListeners[peripheral]?.forEach { listener -> listener(it) }
            }
        }
    }
}
