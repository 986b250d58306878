/*
 * Declares the Condor port "Battery" on product id 1, reached through a Bluetooth communication
 * strategy, with nullable BatteryServicePortProperties as its properties type.
 */
package com.philips.cdp.ohc.condor.services.batteryService

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy

class BatteryServicePort(communicationStrategy: BluetoothCommunicationStrategy) :
    CondorPortWrapper<BatteryServicePortProperties?>(communicationStrategy) {

    /**
     * Instance values returned unchanged by the two overrides below.
     */
    private val PRODUCT_ID: Int = 1
    private val PORT_NAME = "Battery"

    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }
}
