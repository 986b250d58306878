/*
 * Declares the Condor port "Diagnostics" on product id 1 with nullable
 * DeviceDiagnosticsPortProperties, built on any Communicator rather than only a Bluetooth
 * strategy.
 */
package com.philips.cdp.ohc.condor.services.deviceDiagnosticsService

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.core.communication.Communicator

class DeviceDiagnosticsPort(communicationStrategy: Communicator) :
    CondorPortWrapper<DeviceDiagnosticsPortProperties?>(communicationStrategy) {
    /**
     * Instance values returned unchanged by the two overrides below.
     */
    private val PRODUCT_ID: Int = 1
    private val PORT_NAME = "Diagnostics"

    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }
}
