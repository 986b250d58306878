/*
 * Adds read and write calls on top of the base wrapper, turning getProperties and putProperties
 * results into separate success and error callbacks. Both results go through
 * postToCallbackHandler, so the callbacks run in a launched coroutine after the port answers.
 */
package com.philips.cdp.ohc.condor.services

import app.ble.BleLogger
import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.port.CondorPortProperties
import com.philips.connectivity.condor.core.request.Error

abstract class CondorPortWrapper<T : CondorPortProperties?>(communicationStrategy: Communicator) :
    BaseCondorPortWrapper<T>(communicationStrategy) {

    fun readProperties(onSuccess: (T & Any) -> Unit, onError: (Error) -> Unit) {
        getProperties { result ->
            postToCallbackHandler {
                // Order matters: a present value wins even when an error is also set. The error is
                // passed on only when there is no value. With neither, the caller gets
                // Error.UNKNOWN, so exactly one of the two callbacks runs.
                when {
                    result.value != null -> {
                        BleLogger.logInfo("BLE_CONDOR", "readProperties success " + result.value)
                        onSuccess(result.value!!)
                    }

                    result.error != null -> {
                        BleLogger.logError(
                            "BLE_CONDOR",
                            "error readProperties of " + getCondorPortName()
                        )
                        onError(result.error!!)
                    }

                    else -> {
                        BleLogger.logError(
                            "BLE_CONDOR",
                            "error readProperties of " + getCondorPortName()
                        )
                        onError(Error.UNKNOWN)
                    }
                }
            }
        }
    }

    fun writeProperties(properties: T, onSuccess: () -> Unit, onError: (Error) -> Unit) {
        putProperties(properties) { result ->
            postToCallbackHandler {
                when {
                    // Success is judged only by the absence of an error; no returned value is
                    // inspected.
                    result.error == null -> {
                        BleLogger.logInfo("BLE_CONDOR","success writeProperties of " + getCondorPortName())
                        onSuccess()
                    }

                    else -> {
                        BleLogger.logError("BLE_CONDOR","error writeProperties of " + getCondorPortName())
                        onError(result.error!!)
                    }
                }
            }
        }
    }
}
