/*
 * Declares the Condor port "RoutineStatus" on product id 1 over a Bluetooth communication
 * strategy, typing its properties as nullable RoutineStatusPortProperties.
 */
package com.philips.cdp.ohc.condor.services.routinestatus

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy

class RoutineStatusPort(communicationStrategy: BluetoothCommunicationStrategy) :
    CondorPortWrapper<RoutineStatusPortProperties?>(communicationStrategy) {
    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }

    /**
     * Kept in the companion so every instance reports the same product id and port name.
     */
    companion object {
        private const val PRODUCT_ID = 1
        private const val PORT_NAME = "RoutineStatus"
    }
}
