/*
 * Reads three string characteristics of the Device Information service for the StringReader
 * interface. Each override logs a fixed message, then hands a tag and an inherited characteristic
 * UUID to the shared private readCharacteristic. That method reads from
 * deviceInformationServiceUuid inside runAsync, decodes the bytes to a string and reports to the
 * callback.
 */
package com.philips.cdp.ohc.cbt.services

import app.device2.readString
import callback.Callback
import callback.StringReader
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.deviceinformation.DeviceInformationServiceHandler
import app.ble.BleLogger
import app.bluetooth.advertising.Uuid

class CBTDeviceInformationServiceHandler(peripheral: Peripheral) : DeviceInformationServiceHandler(peripheral), StringReader {

    /**
     * tag only feeds the error text; for example, "serial" gives "serial read error".
     */
    private fun readCharacteristic(tag: String, charUUID: Uuid, listener: Callback<String>) {
        runAsync {
            try {
                val value = readCharacteristic(deviceInformationServiceUuid, charUUID)
                val version = value.readString()
                if (version != null) {
                    listener.onSuccess(version)
                } else {
                    // -1 is used when the bytes decode to null, since no BLEError provided a code.
                    listener.onError(-1, "$tag read error")
                }
            } catch (e: BLEError) {
                listener.onError(e.errorCode, e.errorDescription ?: "$tag read error")
            }
        }
    }

    /**
     * readName answers with the firmware revision characteristic, so callers get that string.
     */
    override fun readName(listener: Callback<String>) {
        BleLogger.logInfo("BLE_CBT", "readFirmwareVersion")
        readCharacteristic("firmware", firmwareRevisionUuid, listener)
    }

    override fun readSerial(listener: Callback<String>) {
        BleLogger.logInfo("BLE_CBT", "readSerialNumber")
        readCharacteristic("serial", serialNumberUuid, listener)
    }

    override fun readModel(listener: Callback<String>) {
        BleLogger.logInfo("BLE_CBT", "readModelNumber")
        readCharacteristic("model", modelNumberUuid, listener)
    }
}
