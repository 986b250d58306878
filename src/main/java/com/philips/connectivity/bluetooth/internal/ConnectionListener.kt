/*
 * Turns peripheral callbacks into the outcome of a suspended connect wait. Readiness resumes it
 * normally, while a disconnection or a service discovery ends it with an error.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CommonBLEError
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException

internal class ConnectionListener (private val continuation: ContinuationWrapper<Unit>) : PlatformPeripheral.PeripheralListener {

    override fun onDisconnected(peripheralAddress: String, error: BLEError) {
        continuation.resumeWithException(error)
    }

    override fun onServicesDiscovered(platformPeripheral: PlatformPeripheral, error: BLEError?) {
        // Any discovery result, with or without an error, fails the wait with
        // PERIPHERAL_NOT_CONNECTED, so only onPeripheralReady completes it successfully.
        continuation.resumeWithException(CommonBLEError.PERIPHERAL_NOT_CONNECTED.toBLEError())
    }

    override fun onPeripheralReady(platformPeripheral: PlatformPeripheral) {
        continuation.resume(Unit)
    }
}
