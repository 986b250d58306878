/*
 * Tells every service handler of the peripheral that its service is unavailable.
 */
package com.philips.connectivity.bluetooth.internal

internal class DisconnectedServiceUnavailableNotifier (val impl: PeripheralImpl) {

    fun run() {
        impl.serviceHandlers.forEach { it.onServiceUnavailable() }
    }
}
