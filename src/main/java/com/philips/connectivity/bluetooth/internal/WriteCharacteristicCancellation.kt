package com.philips.connectivity.bluetooth.internal

/**
 * Cancellation handler that ignores its cause: unregisters the write callback from the platform
 * peripheral and drops it from pendingOperations.
 */
internal class WriteCharacteristicCancellation(
    private val peripheral: PeripheralImpl,
    private val callback: WriteCharacteristicCallback
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        peripheral.platformPeripheral.removeListener(callback)
        peripheral.pendingOperations.remove(callback)
    }
}
