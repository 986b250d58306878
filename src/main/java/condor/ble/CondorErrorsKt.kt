/*
 * Extension helpers that log a read error under the BLE_CONDOR tag and then pass the same code and
 * message to a Callback or ResultListener. A request Error whose errorCode is null is reported as
 * -1.
 */
package condor.ble

import app.ble.BleLogger
import callback.Callback
import callback.ResultListener
import com.philips.connectivity.condor.core.request.Error

private fun onCondorReadError(errorCode: Int, errorMessage: String) {
    BleLogger.logError("BLE_CONDOR", "onCondorReadError errorCode: $errorCode, errorMessage=$errorMessage")
}

/**
 * Without arguments this reports code -1 with message "UNKNOWN".
 */
fun <T> Callback<T>.reportError(errorCode: Int = -1, message: String = "UNKNOWN") {
    onCondorReadError(errorCode, message)
    onError(errorCode, message)
}

fun <T> Callback<T>.reportRequestError(error: Error) {
    val errorCode = error.errorCode ?: -1
    val errorMessage = error.errorMessage
    onCondorReadError(errorCode, errorMessage)
    onError(errorCode, error.errorMessage)
}

fun ResultListener.reportDeviceRequestError(error: Error) {
    val errorCode = error.errorCode ?: -1
    val errorMessage = error.errorMessage
    onCondorReadError(errorCode, errorMessage)
    onError(errorCode, error.errorMessage)
}
