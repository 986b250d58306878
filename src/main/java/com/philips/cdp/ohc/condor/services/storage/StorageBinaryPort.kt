/*
 * Declares the binary Condor port "SessionStorage.b" over any Communicator, passing its name to
 * the BinaryCondorPortWrapper constructor.
 */
package com.philips.cdp.ohc.condor.services.storage

import com.philips.cdp.ohc.condor.services.BinaryCondorPortWrapper
import com.philips.connectivity.condor.core.communication.Communicator

class StorageBinaryPort(communicationStrategy: Communicator) :
    BinaryCondorPortWrapper(communicationStrategy, PORT_NAME) {
    companion object {
        private const val PORT_NAME = "SessionStorage.b"
    }
}
