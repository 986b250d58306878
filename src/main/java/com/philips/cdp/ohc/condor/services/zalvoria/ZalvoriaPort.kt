package com.philips.cdp.ohc.condor.services.zalvoria

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.core.communication.Communicator

/**
 * Condor port "Zalvoria" on product id 1; it accepts any Communicator rather than only a Bluetooth
 * strategy.
 */
class ZalvoriaPort(communicationStrategy: Communicator) :
    CondorPortWrapper<ZalvoriaPortProperties?>(communicationStrategy) {
    private val PRODUCT_ID: Int = 1
    private val PORT_NAME = "Zalvoria"

    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }
}
