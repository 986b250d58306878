/*
 * Implements SettingsWriter on the featureCtrl property of an ExtendedPort. A write wraps the
 * value in a new ExtendedPortProperties. A read pulls featureCtrl out and converts it to Int.
 * Outcomes reach the caller's listener, and failures go through the condor.ble report helpers.
 * Each step is logged under "BLE_CONDOR".
 */
package obnera

import app.ble.BleLogger
import callback.Callback
import callback.ResultListener
import callback.SettingsWriter
import com.philips.cdp.ohc.condor.services.extended.ExtendedPort
import com.philips.cdp.ohc.condor.services.extended.ExtendedPortProperties
import com.philips.connectivity.condor.core.request.Error
import condor.ble.reportDeviceRequestError
import condor.ble.reportError
import condor.ble.reportRequestError

/**
 * Reads and writes the handle settings through the feature control property of an [ExtendedPort].
 */
class ExtendedPortSettingsAdapter(
    private var extendedPort: ExtendedPort
) : SettingsWriter {

    override fun writeSettings(settings: Int, listener: ResultListener) {
        BleLogger.logInfo("BLE_CONDOR", "writeHandleSettings")
        // Only featureCtrl is set, and the other fields keep the defaults of a new
        // ExtendedPortProperties.
        val props = ExtendedPortProperties().apply { featureCtrl = settings }
        extendedPort.writeProperties(
            props,
            onSuccess = { onWriteHandleSettingsSuccess(listener) },
            onError = { error -> onWriteHandleSettingsFailure(listener, error) }
        )
    }

    override fun readMode(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readHandleSettings")
        extendedPort.readProperties(
            onSuccess = { onReadHandleSettings(listener, it) },
            onError = { onReadHandleSettingsError(listener, it) }
        )
    }

    private fun onWriteHandleSettingsSuccess(listener: ResultListener) {
        BleLogger.logInfo("BLE_CONDOR", "writeHandleSettings: Success")
        listener.onSuccess()
    }

    private fun onWriteHandleSettingsFailure(listener: ResultListener, error: Error) {
        BleLogger.logInfo("BLE_CONDOR", "writeHandleSettings: Failed")
        // Device request errors are passed to the listener through the shared reporting helper
        // rather than being handled here.
        listener.reportDeviceRequestError(error)
    }

    private fun onReadHandleSettings(
        listener: Callback<Int>,
        extendedPortProperties: ExtendedPortProperties
    ) {
        val value = extendedPortProperties.featureCtrl
        // A response without featureCtrl is reported as an error instead of a success.
        if (value != null) {
            BleLogger.logInfo("BLE_CONDOR", "readHandleSettings: featureCtrl: $value")
            listener.onSuccess(value.toInt())
        } else {
            listener.reportError(message = "readHandleSettings is null")
        }
    }

    /**
     * Request errors are forwarded unchanged through the shared helper.
     */
    private fun onReadHandleSettingsError(listener: Callback<Int>, error: Error) {
        listener.reportRequestError(error)
    }
}
