/*
 * Reads a peripheral's battery level as a single unsigned byte for the IntReader interface.
 * readInt passes the UUID from getBatteryLevelUuid to the private readCharacteristic. That method
 * reads inside runAsync, parses the bytes, logs the level and reports to the callback.
 */
package com.philips.cdp.ohc.cbt.services

import app.battery2.BatteryHandler
import app.device2.readInteger
import callback.Callback
import callback.IntReader
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import app.ble.BleLogger
import app.bluetooth.advertising.Uuid

class CBTBatteryServiceHandler(peripheral: Peripheral) : BatteryHandler(peripheral), IntReader {

    companion object {
        private const val TAG = "BLE_CBT"
    }

    private fun readCharacteristic(charUUID: Uuid, listener: Callback<Int>) {
        runAsync {
            try {
                // The service UUID is left to the handler's default
                val value = readCharacteristic(characteristicUUID = charUUID)
                // 17 is the GATT uint8 format
                val batteryLevel = value.readInteger(17)
                BleLogger.logInfo(TAG, "CBTBatteryServiceHandler : readCharacteristic: $batteryLevel")

                // A null level means the bytes did not parse as uint8. It is reported with code -1
                // because no BLEError supplied a code.
                if (batteryLevel != null) {
                    listener.onSuccess(batteryLevel)
                } else {
                    listener.onError(-1, "battery level : read error")
                }
            } catch (e: BLEError) {
                // A BLEError keeps its own code, and a missing description falls back to the
                // parse-failure text. Only BLEError is caught here, so other exceptions never
                // reach the listener.
                listener.onError(e.errorCode, e.errorDescription ?: "battery level : read error")
            }
        }
    }

    override fun readInt(listener: Callback<Int>) {
        BleLogger.logInfo(TAG, "CBTBatteryServiceHandler : readBatteryLevel")
        readCharacteristic(getBatteryLevelUuid(), listener)
    }
}
