/*
 * Waits the delay in seconds, converted to milliseconds (5 gives 5000), connects only while
 * reconnect stays enabled, then clears reconnectJob.
 */
package com.philips.connectivity.bluetooth.internal

import kotlinx.coroutines.delay

internal suspend fun reconnectAfterDelay(reconnectDelayInSeconds: Int, peripheral: PeripheralImpl) {
    delay(reconnectDelayInSeconds * 1000L)
    if (peripheral.isReconnectEnabled) {
        peripheral.connect()
    }
    peripheral.reconnectJob = null
}
