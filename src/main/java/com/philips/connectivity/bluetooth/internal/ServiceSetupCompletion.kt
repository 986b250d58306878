/*
 * Sets up one service handler with its GATT service and logs completion under the peripheral's
 * name.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import app.bluetooth.advertising.GattService

internal class ServiceSetupCompletion(
    val handler: ServiceHandler,
    val service: GattService,
    val impl: PeripheralImpl,
) {

    suspend fun run() {
        handler.setup(service)
        // This is logged only if setup returns without throwing.
        BluetoothLogger.logDebug(impl.name, "Service setup complete for ${handler.serviceName}.")
    }
}
