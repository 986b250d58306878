package com.philips.cdp.ohc.condor.services.elvivik

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy

/**
 * Condor port "ElviVik" on product id 1; both values are constants, so every instance addresses
 * the same port.
 */
class BrushHeadPort(communicationStrategy: BluetoothCommunicationStrategy) :
    CondorPortWrapper<BrushHeadPortProperties?>(communicationStrategy) {
    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }

    override fun getCondorPortName(): String {
        return PORT_NAME
    }

    companion object {
        private const val PRODUCT_ID = 1
        private const val PORT_NAME = "ElviVik"
    }
}
