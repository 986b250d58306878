/*
 * Asks the listener to set up the handler for one service and returns its result unchanged.
 */
package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.GattService

internal class ServiceSetupErrorMapper(val listener: PlatformPeripheralListener) {

    suspend fun map(service: GattService) =
        listener.setupServiceHandlerFor(service)

}
