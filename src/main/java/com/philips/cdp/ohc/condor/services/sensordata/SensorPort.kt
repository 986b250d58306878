/*
 * Declares the Condor port "SensorData" on product id 1 over any Communicator, typing its
 * properties as nullable SensorPortProperties.
 */
package com.philips.cdp.ohc.condor.services.sensordata

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.core.communication.Communicator

class SensorPort(communicationStrategy: Communicator) :
    CondorPortWrapper<SensorPortProperties?>(communicationStrategy) {
    /**
     * Instance values read by the two overrides below.
     */
    private val PRODUCT_ID: Int = 1
    private val PORT_NAME = "SensorData"

    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }
}
