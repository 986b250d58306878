/*
 * Declares the binary Condor port "SensorData.b", whose name goes straight to the
 * BinaryCondorPortWrapper constructor instead of through an override.
 */
package com.philips.cdp.ohc.condor.services.sensordata

import com.philips.cdp.ohc.condor.services.BinaryCondorPortWrapper
import com.philips.connectivity.condor.core.communication.Communicator

class SensorBinaryPort(communicationStrategy: Communicator) :
    BinaryCondorPortWrapper(communicationStrategy, PORT_NAME) {
    companion object {
        private const val PORT_NAME = "SensorData.b"
    }
}
