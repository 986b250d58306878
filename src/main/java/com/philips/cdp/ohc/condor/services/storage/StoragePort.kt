package com.philips.cdp.ohc.condor.services.storage

import com.philips.cdp.ohc.condor.services.CondorPortWrapper
import com.philips.connectivity.condor.bluetooth.communication.BluetoothCommunicationStrategy
import com.philips.connectivity.condor.core.request.Error

/**
 * Condor port "SessionStorage" on product id 1. Each setter writes one property, and an Error is
 * passed to the caller as its message text only.
 */
class StoragePort(communicationStrategy: BluetoothCommunicationStrategy) :
    CondorPortWrapper<StoragePortProperties?>(communicationStrategy) {
    companion object {}
    override fun getCondorPortName(): String {
        return PORT_NAME
    }

    /**
     * to set active session
     * @param id ID of session
     * @param onSessionSet On session set
     * @param onErrorSession On error session
     */
    fun setActiveSession(id: Int, onSessionSet: () -> Unit, onErrorSession: (String) -> Unit) {
        // A fresh properties object per call keeps values set by earlier calls out of this write.
        val storagePortProperties = StoragePortProperties()
        storagePortProperties.activeSessionId = id
        writeProperties(storagePortProperties, onSessionSet
        ) { error: Error -> onErrorSession(error.errorMessage) }
    }

    /**
     * to set session type
     * @param type Type of session
     * @param onSessionTypeSet On session type set
     * @param onErrorSessionType On error session type
     */
    fun setSessionType(type: Int, onSessionTypeSet: () -> Unit, onErrorSessionType: (String) -> Unit) {
        val storagePortProperties: StoragePortProperties = StoragePortProperties()
        storagePortProperties.setSessionType(type)
        writeProperties(storagePortProperties, onSessionTypeSet
        ) { error: Error ->
            onErrorSessionType.invoke(
                error.errorMessage
            )
        }
    }

    /**
     * To set sacp
     * @param value Value of sacp
     * @param onSACPSet On sacp set
     * @param onErrorSACP On error sacp
     */
    fun setSacp(value: Int, onSACPSet: () -> Unit, onErrorSACP: (String) -> Unit) {
        val storagePortProperties = StoragePortProperties()
        storagePortProperties.sacp = value
        // Success goes to onSACPSet; an Error is reduced to its message string for onErrorSACP.
        writeProperties(storagePortProperties, onSACPSet
        ) { error: Error -> onErrorSACP(error.errorMessage) }
    }

    /**
     * to reset sacp
     * @param onSACPSet On sacp set
     * @param onErrorSACP on error sacp
     */
    fun resetSacp(onSACPSet: () -> Unit, onErrorSACP: (String) -> Unit) {
        // The reset writes the fixed value 0x02 through the same path and callbacks as setSacp.
        val value = 0x02
        val storagePortProperties = StoragePortProperties()
        storagePortProperties.sacp = value
        writeProperties(storagePortProperties, onSACPSet
        ) { error: Error -> onErrorSACP(error.errorMessage) }
    }

    override fun getCondorProductId(): Int {
        return PRODUCT_ID
    }
    private val PRODUCT_ID = 1
    private val PORT_NAME = "SessionStorage"
}
