/*
 * Reads characteristics of one diagnostic Bluetooth LE service on a peripheral and hands each
 * result to a callback. Every read method picks a fixed characteristic UUID, reads it inside
 * runAsync, optionally converts the bytes, and ends with onSuccess or onError, so callers must
 * expect the answer later on another path. The service description lists three of the seven
 * characteristics with logging handlers, while the read methods reach all UUIDs directly. No
 * mutable state is shared between calls.
 */
package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import app.bluetooth.advertising.Uuid
import app.device2.readInteger
import bluetooth.services.ServiceDescription
import callback.Callback
import callback.DeviceReader
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription

/**
 * Implements the DeviceReader read methods by delegating transport to the CBTServiceHandler base
 * and adding parsing and error reporting per characteristic.
 */
class CBTDeviceDiagnosticServicesHandler(peripheral: Peripheral) :
    CBTServiceHandler(peripheral), DeviceReader {

    override val serviceName: String
        get() = "CBTDeviceDiagnosticServicesHandler"

    /**
     * All UUIDs share one base and differ only in their final digits; the first is the service,
     * the rest are its characteristics.
     */
    companion object {
        private val diagnosticServiceUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50007")
        private val errorValuePersistentUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54310")
        private val errorValueVolatileUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54320")
        private val proximityValueUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54330")
        private val externalFlashUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54340")
        private val pressureSensorUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54350")
        private val invalidChargerCountUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54360")
        private val debugInformationUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54370")

        /**
         * Each of these handlers ignores its arguments and logs only a fixed message naming the
         * characteristic.
         */
        private fun logErrorValuePersistent(uuid: Uuid, serviceUuid: Uuid, bytes: ByteArray) {
            BleLogger.logInfo("BLE_CBT", "errorValuePersistent")
        }

        private fun logErrorValueVolatile(uuid: Uuid, serviceUuid: Uuid, bytes: ByteArray) {
            BleLogger.logInfo("BLE_CBT", "errorValueVolatile")
        }

        private fun logInvalidChargerCount(uuid: Uuid, serviceUuid: Uuid, bytes: ByteArray) {
            BleLogger.logInfo("BLE_CBT", "InvalidChargerDetectCount")
        }
    }

    /**
     * Built anew on every access, so each read call that asks for serviceDescription.uuid creates
     * a fresh description, always carrying diagnosticServiceUuid. Only the persistent error,
     * volatile error and invalid charger count characteristics are listed here.
     */
    override val serviceDescription: ServiceDescription
        get() = ServiceDescription(
            diagnosticServiceUuid,
            setOf(
                CharacteristicDescription(errorValuePersistentUuid, false, emptySet(), Companion::logErrorValuePersistent),
                CharacteristicDescription(errorValueVolatileUuid, false, emptySet(), Companion::logErrorValueVolatile),
                CharacteristicDescription(invalidChargerCountUuid, false, emptySet(), Companion::logInvalidChargerCount),
            )
        )

    /**
     * Reads the persistent error characteristic and reports the integer that readInteger extracts
     * from it.
     */
    override fun readCount(listener: Callback<Int>) {
        val characteristicUUID = errorValuePersistentUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                // The argument 20 is passed to readInteger as given. A null result is not thrown
                // but turned into a descriptive onError naming the characteristic.
                val intValue = value.readInteger(20)
                if (intValue != null) {
                    listener.onSuccess(intValue.toInt())
                } else {
                    listener.onError(errorDesc = "char $characteristicUUID, error while parsing to int")
                }
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                // Any failure in the read or parse path ends here; a null exception message
                // becomes an empty error description, so callers cannot rely on a non-empty text.
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Same flow as readCount, but against the volatile error characteristic.
     */
    override fun readStatus(listener: Callback<Int>) {
        val characteristicUUID = errorValueVolatileUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                val intValue = value.readInteger(20)
                if (intValue != null) {
                    listener.onSuccess(intValue.toInt())
                } else {
                    listener.onError(errorDesc = "char $characteristicUUID, error while parsing to int")
                }
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Reads the invalid charger count characteristic, not a battery characteristic, and reports
     * one byte of it.
     */
    override fun readBattery(listener: Callback<Int>) {
        val characteristicUUID = invalidChargerCountUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                // Only the byte at index 2 is used. A shorter value throws and is reported through
                // onError. The byte is read as unsigned, so 0xFF arrives as 255.
                listener.onSuccess(value[2].toInt() and 0xFF)
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Reads the debug information characteristic and reports its bytes as text.
     */
    override fun readFirmware2(listener: Callback<String>) {
        val characteristicUUID = debugInformationUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                // String(ByteArray) in Kotlin decodes as UTF-8 and replaces malformed bytes rather
                // than throwing, so this inner catch reports an empty description, unlike the
                // outer one, which logs the UUID.
                try {
                    listener.onSuccess(String(value))
                } catch (e: Exception) {
                    BleLogger.logInfo("BLE_CBT", "exception ${e.message}")
                    listener.onError(errorDesc = "")
                }

            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Reads the pressure sensor characteristic; it follows the readCount flow but passes 17
     * instead of 20 to readInteger.
     */
    override fun readLevel(listener: Callback<Int>) {
        val characteristicUUID = pressureSensorUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                val intValue = value.readInteger(17)
                if (intValue != null) {
                    listener.onSuccess(intValue.toInt())
                } else {
                    listener.onError(errorDesc = "char $characteristicUUID, error while parsing to int")
                }
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Passes the proximity characteristic bytes through unchanged; an empty array is still a
     * success.
     */
    override fun readBlob(listener: Callback<ByteArray>) {
        val characteristicUUID = proximityValueUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                listener.onSuccess(value)
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }

    /**
     * Passes the external flash characteristic bytes through unchanged, with the same error
     * handling as readBlob.
     */
    override fun readRaw(listener: Callback<ByteArray>) {
        val characteristicUUID = externalFlashUuid
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, characteristicUUID)
                listener.onSuccess(value)
            } catch (exception: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $characteristicUUID error=${exception.message}")
                listener.onError(errorDesc = exception.message?: "")
            }
        }
    }
}
