/*
 * Declares the Condor port "Extended" on product id 1, reached through a Bluetooth communication
 * strategy, with nullable ExtendedPortProperties as its properties type.
 */
package com.philips.cdp.ohc.condor.services.extended

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy

class ExtendedPort(communicationStrategy: BluetoothCommunicationStrategy) : CondorPortWrapper<ExtendedPortProperties?>(
    communicationStrategy
) {
    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }

    /**
     * Compile-time constants shared by every instance and returned by the two overrides.
     */
    companion object {
        private const val PRODUCT_ID = 1
        private const val PORT_NAME = "Extended"
    }
}
