package com.philips.connectivity.bluetooth.internal

/**
 * Cancellation handler that ignores its cause: unregisters the notify or indicate callback from
 * the platform peripheral and drops it from pendingOperations.
 */
internal class SetNotifyOrIndicateCancellation(
    private val peripheral: PeripheralImpl,
    private val callback: SetNotifyOrIndicateCallback
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        peripheral.platformPeripheral.removeListener(callback)
        peripheral.pendingOperations.remove(callback)
    }
}
