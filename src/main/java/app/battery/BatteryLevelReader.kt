/*
 * Reads the battery level from a battery service port and reports it through an IntReader
 * callback. readInt asks the port for its properties and routes its success and error lambdas into
 * the two handlers. Each handler ends in either onSuccess or reportError on the same callback.
 */
package app.battery

import callback.Callback
import callback.IntReader
import com.philips.cdp.ohc.condor.services.batteryService.BatteryServicePort
import com.philips.cdp.ohc.condor.services.batteryService.BatteryServicePortProperties
import com.philips.connectivity.condor.core.request.Error
import condor.ble.reportError
import app.ble.BleLogger

class BatteryLevelReader(private val batteryService: BatteryServicePort) : IntReader {

    override fun readInt(listener: Callback<Int>) {
        batteryService.readProperties(
            { handleBatteryLevel(listener, it) },
            { handleBatteryError(listener, it) }
        )
    }

    private fun handleBatteryLevel(callback: Callback<Int>, props: BatteryServicePortProperties) {
        // A missing level is reported as an error rather than a default, so callers never receive
        // an invented value.
        val level = props.batteryLevel?.toInt()
        if (level != null) {
            BleLogger.d("BLE_CONDOR", ("readBatteryLevel, batteryLevel: " + level))
            callback.onSuccess(level)
        } else {
            callback.reportError(message = "readBatteryLevelError is null")
        }
    }

    private fun handleBatteryError(callback: Callback<Int>, batteryLevelError: Error) {
        // Forwards the port's error description in the message text.
        callback.reportError(message = "readBatteryLevelError error: " + batteryLevelError.getDescription())
    }
}
