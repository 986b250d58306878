/*
 * Adapts a DeviceDiagnosticsPort to the DeviceReader interface, so that each generic read is
 * answered from one field of the port's diagnostic properties. A port-backed read logs its name
 * and calls readProperties with a success lambda and a failure lambda. Those lambdas pass the
 * chosen field or the port Error to a private handler, which converts it and forwards it to the
 * caller's Callback. A null field, a too-short array or a port failure ends in reportError with a
 * message naming the field. readBlob and readFirmware2 never touch the port, and the port is the
 * only state the class holds.
 */
package app.diagnostics

import app.ble.BleLogger
import callback.Callback
import callback.DeviceReader
import com.philips.cdp.ohc.condor.services.deviceDiagnosticsService.DeviceDiagnosticsPort
import com.philips.cdp.ohc.condor.services.deviceDiagnosticsService.DeviceDiagnosticsPortProperties
import com.philips.connectivity.condor.core.request.Error
import condor.ble.reportError

class CondorDiagnosticsReader(private val diagnosticsPort: DeviceDiagnosticsPort) : DeviceReader {
    /**
     * Success path for readCount: of the whole property set the port returned, only the persistent
     * error value is used. It is converted with toInt before delivery, and a null field is
     * reported as an error rather than a success.
     */
    private fun handlePersistentErrorValue(listener: Callback<Int>, value: DeviceDiagnosticsPortProperties) {
        value.getErrorValuePersistent()?.let {
            BleLogger.logInfo("BLE_CONDOR", "readErrorValuePersistent, readErrorValuePersistent: $it")
            listener.onSuccess(it.toInt())
        } ?: run {
            listener.reportError(message = "readErrorValuePersistent is null")
        }
    }

    /**
     * The port Error's description goes into the message, so the caller can tell a failed read
     * apart from a read that returned a null field.
     */
    private fun handlePersistentErrorValueFailure(listener: Callback<Int>, value: Error) {
        listener.reportError(message = "readErrorValuePersistent error: ${value.getDescription()}")
    }

    private fun handleVolatileErrorValue(listener: Callback<Int>, value: DeviceDiagnosticsPortProperties) {
        value.getErrorValueVolatile()?.let {
            BleLogger.logInfo("BLE_CONDOR", "readErrorValueVolatile, errorValueVolatile: $it")
            listener.onSuccess(it.toInt())
        } ?: run {
            listener.reportError(message = "readErrorVolatile is null")
        }
    }

    private fun handleVolatileErrorValueFailure(listener: Callback<Int>, value: Error) {
        listener.reportError(message = "readErrorVolatile error: ${value.getDescription()}")
    }

    /**
     * Success path for readRaw: the external flash content is rebuilt as a ByteArray of the same
     * length.
     */
    private fun handleExternalFlash(listener: Callback<ByteArray>, value: DeviceDiagnosticsPortProperties) {
        value.getExternalFlash()?.let {
            BleLogger.logInfo("BLE_CONDOR", "readExternalFlash, debugInformation: $it")
            // For a wider integer element, toByte keeps only the low eight bits, so an element of
            // 300 arrives as 44 and 255 arrives as -1.
            val byteArray = ByteArray(it.size) { i -> it[i].toByte() }
            listener.onSuccess(byteArray)
        } ?: run {
            listener.reportError(message = "readExternalFlash is null")
        }
    }

    private fun handleExternalFlashFailure(listener: Callback<ByteArray>, value: Error) {
        listener.reportError(message = "readExternalFlash error: ${value.getDescription()}")
    }

    /**
     * Success path for readBattery: the charger count array must hold at least three entries, and
     * only the third one, at index 2, is delivered.
     */
    private fun handleInvalidChargerCount(listener: Callback<Int>, value: DeviceDiagnosticsPortProperties) {
        value.getInvalidChargerCount()?.let {
            // The size check guards it[2]: an array of [4, 7, 9] yields 9, while [4, 7] or an
            // empty array reports the size error.
            if (it.size > 2) {
                listener.onSuccess(it[2])
            } else {
                listener.reportError(message = "readInvalidChargerCount arrays size is invalid")
            }
        } ?: run {
            listener.reportError(message = "readInvalidChargerCount is null")
        }
    }

    private fun handleInvalidChargerCountFailure(listener: Callback<Int>, value: Error) {
        listener.reportError(message = "readInvalidChargerCount error: ${value.getDescription()}")
    }

    private fun handlePressureSensor(listener: Callback<Int>, value: DeviceDiagnosticsPortProperties) {
        value.getPressureSensor()?.let {
            BleLogger.logInfo("BLE_CONDOR", "readPressureSensor, pressureSensor: $it")
            listener.onSuccess(it.toInt())
        } ?: run {
            listener.reportError(message = "readPressureSensor is null")
        }
    }

    private fun handlePressureSensorFailure(listener: Callback<Int>, value: Error) {
        listener.reportError(message = "readPressureSensor error: ${value.getDescription()}")
    }

    /**
     * Each public read fetches the whole property set again and keeps one field, so two reads made
     * together issue two readProperties calls.
     */
    override fun readCount(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readErrorValuePersistent")
        diagnosticsPort.readProperties({ handlePersistentErrorValue(listener, it) }, { handlePersistentErrorValueFailure(listener, it) })
    }

    override fun readLevel(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readPressureSensor")
        diagnosticsPort.readProperties({ handlePressureSensor(listener, it) }, { handlePressureSensorFailure(listener, it) })
    }

    override fun readStatus(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readErrorValueVolatile")
        diagnosticsPort.readProperties({ handleVolatileErrorValue(listener, it) }, { handleVolatileErrorValueFailure(listener, it) })
    }

    /**
     * Reports failure with code -1 at once, on the caller's thread, without querying the port.
     */
    override fun readBlob(listener: Callback<ByteArray>) {
        listener.reportError(-1, "readProximityValue property not available for Condor")
    }

    override fun readRaw(listener: Callback<ByteArray>) {
        BleLogger.logInfo("BLE_CONDOR", "readExternalFlash")
        diagnosticsPort.readProperties({ handleExternalFlash(listener, it) }, { handleExternalFlashFailure(listener, it) })
    }

    override fun readFirmware2(listener: Callback<String>) {
        listener.reportError(-1, "readDebugInformation property not available for Condor")
    }

    override fun readBattery(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CONDOR", "readInvalidChargerCount")
        diagnosticsPort.readProperties({ handleInvalidChargerCount(listener, it) }, { handleInvalidChargerCountFailure(listener, it) })
    }
}
