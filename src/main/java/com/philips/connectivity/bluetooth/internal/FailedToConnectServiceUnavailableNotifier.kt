/*
 * Tells each of the peripheral's service handlers that its service is unavailable.
 */
package com.philips.connectivity.bluetooth.internal

internal class FailedToConnectServiceUnavailableNotifier(val impl: PeripheralImpl){

    fun run() {
        impl.serviceHandlers.forEach { it.onServiceUnavailable() }
    }
}
