/*
 * Reads and writes one integer settings value on a vendor-specific GATT service. The companion
 * holds the service and settings characteristic UUIDs. serviceDescription builds a description
 * from them, and both writeSettings and readMode take the service UUID from it. Writes convert the
 * Int with BluetoothUtils.toBytes and go out with response; reads parse the value as uint32. Both
 * run inside runAsync and turn any Exception into onError carrying its message.
 */
package com.philips.cdp.ohc.cbt.services

import app.device2.readInteger
import callback.Callback
import callback.ResultListener
import callback.SettingsWriter
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import bluetooth.services.ServiceDescription
import app.ble.BleLogger
import app.ble.BluetoothUtils
import app.bluetooth.advertising.Uuid

class CBTExtendedServiceHandler(peripheral: Peripheral) : CBTServiceHandler(peripheral),
    SettingsWriter {

    companion object {
        private val serviceUUID: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50008")
        private val settingsUUID: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54420")
    }

    /**
     * Called from the settings characteristic's description callback; it logs only a fixed message
     * under an empty tag.
     */
    private fun logValuePersistentError(service: Uuid, characteristic: Uuid, value: ByteArray) {
        BleLogger.logInfo("", "errorValuePersistent")
    }

    override val serviceName: String get() = "CBTExtendedServiceHandler"

    /**
     * Because this is a getter, every access builds a new ServiceDescription, including the two
     * per-call uses in writeSettings and readMode.
     */
    override val serviceDescription: ServiceDescription get() {
        return ServiceDescription(
            serviceUUID, setOf(
                CharacteristicDescription(
                    settingsUUID, false, emptySet(),
                    { service, char, value ->
                        logValuePersistentError(service, char, value)
                    }
                ))
        )
    }

    override fun writeSettings(settings: Int, listener: ResultListener) {
        val value = BluetoothUtils.toBytes(settings)
        val type = Characteristic.WriteType.WithResponse
        runAsync {
            try {
                // Both checks are passed as true, and success is reported only if this call
                // returns without throwing.
                writeCharacteristic(
                    serviceDescription.uuid, settingsUUID, value, type,
                    mustExist = true, mustHaveSupport = true
                )

                listener.onSuccess()
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "writeCharacteristicIO error=${e.message}")
                // A null exception message becomes an empty string, so the listener always
                // receives a non-null description.
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    override fun readMode(listener: Callback<Int>){

        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, settingsUUID)
                // 20 is the GATT uint32 format
                val settingsMode = value.readInteger(20)
                if (settingsMode != null) {
                    listener.onSuccess(settingsMode)
                } else {
                    // The error text names the settings UUID, and only errorDesc is passed, so the
                    // code comes from the parameter default.
                    listener.onError(errorDesc = "char $settingsUUID, error while parsing to int")
                }
            }catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $settingsUUID error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }

    }
}
