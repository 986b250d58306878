/*
 * Exposes one Bluetooth service of a brush-head peripheral through the DeviceController calls. The
 * service description lists six characteristics, each with a handler that logs arriving values;
 * only the serial-number handler does more, passing the value as hex to the serial listener. Each
 * subscribeTo method does one read of a single characteristic inside runAsync and reports once
 * through its Callback: four parse an integer, and subscribeToSerial passes hex. startSession and
 * stopSession turn serial-number notifications on and off, and a listener must be set through
 * setSerialListener for those values to go anywhere.
 */
package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import app.bluetooth.advertising.Uuid
import app.device2.readInteger
import app.device2.toHexString
import app.device3.DeviceController
import app.device3.SerialListener
import bluetooth.services.ServiceDescription
import callback.Callback
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription

class CBTBrushHeadServiceHandler(peripheral : Peripheral) : CBTServiceHandler(peripheral), DeviceController {

    /**
     * Serves both as serviceName and as the prefix of log lines, so changing it also changes the
     * reported service name.
     */
    private val logTag = "ZalvoriaElviVikServiceHandler"

    override val serviceName get() = logTag

    /**
     * A getter, so each access builds a new ServiceDescription; every read below reaches it
     * through serviceDescription.uuid.
     */
    override val serviceDescription get() = ServiceDescription(
        serviceUuid,
        setOf(
            CharacteristicDescription(
                nfcTagVersionUuid,
                false,
                emptySet(),
                { _, _, _ -> BleLogger.logInfo(logTag, "changeConsumer nfc tag version read") }
            ),
            CharacteristicDescription(
                serialNumberUuid,
                false,
                emptySet(),
                { _, _, value ->
                    val serialAsHex = value.toHexString()
                    // The value is turned into hex before logging and forwarding, so listeners get
                    // the same text that subscribeToSerial delivers.
                    BleLogger.logInfo("BLE_CBT", "$logTag: changeConsumer serial Number $serialAsHex")
                    // With no listener set, the safe call drops the value after logging it.
                    serialNumberListener?.onSerial(serialAsHex)
                }
            ),
            CharacteristicDescription(
                factoryModeUuid,
                false,
                emptySet(),
                { _, _, _ -> BleLogger.logInfo(logTag, "changeConsumer factory mode read") }
            ),
            CharacteristicDescription(
                lifetimeLimitUuid,
                false,
                emptySet(),
                { _, _, _ -> BleLogger.logInfo(logTag, "changeConsumer lifetime limit read") }
            ),
            CharacteristicDescription(
                lifetimeUsageUuid,
                false,
                emptySet(),
                { _, _, _ -> BleLogger.logInfo(logTag, "changeConsumer lifetime usage read") }
            ),
            CharacteristicDescription(
                ringIdUuid,
                false,
                emptySet(),
                { _, _, _ -> BleLogger.logInfo(logTag, "changeConsumer ring id read") }
            )
        )
    )

    /**
     * Answers the battery-level request with one read of the ring id characteristic, not a
     * standing subscription.
     */
    override fun subscribeToBatteryLevel(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CBT", "readRingId")
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, ringIdUuid)
                // A null parse result goes to onError with the characteristic id in the text
                // rather than to onSuccess.
                val value = data.readInteger(18)?.toInt()
                if (value != null) {
                    listener.onSuccess(value)
                } else {
                    listener.onError(errorDesc = "char $ringIdUuid, error while parsing to int")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $ringIdUuid error=${e.message}")
                // An exception without a message is reported with an empty description.
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Answers the timer request with one read of the lifetime limit characteristic, parsed the
     * same way as the battery level.
     */
    override fun subscribeToTimer(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CBT", "readLifetimeLimit")
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, lifetimeLimitUuid)
                val value = data.readInteger(18)?.toInt()
                if (value != null) {
                    listener.onSuccess(value)
                } else {
                    listener.onError(errorDesc = "char $lifetimeLimitUuid, error while parsing to int")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $lifetimeLimitUuid error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Reads the serial number and passes its bytes as hex; there is no parse step, so only a
     * failed read reaches onError.
     */
    override fun subscribeToSerial(listener: Callback<String>) {
        BleLogger.logInfo("BLE_CBT", "readNfcTagVersion")
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, serialNumberUuid)
                listener.onSuccess(data.toHexString())
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $serialNumberUuid error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Only serial-number notifications are enabled; their values arrive through the serial-number
     * handler in serviceDescription.
     */
    override fun startSession() {
            BleLogger.logInfo("BLE_CBT", "$logTag: enableUpdates")
        enableCharacteristicNotification(serialNumberUuid)
    }

    override fun stopSession() {
        BleLogger.logInfo("BLE_CBT", "disableElviVikUpdates")
        disableCharacteristicNotification(serialNumberUuid)
    }

    /**
     * Written by setSerialListener and read by the notification handler; setting null stops values
     * from being forwarded.
     */
    private var serialNumberListener: SerialListener? = null

    override fun setSerialListener(listener: SerialListener?) {
        serialNumberListener = listener
    }

    /**
     * Answers the mode request with one read of the factory mode characteristic; unlike the other
     * integer reads it passes 17 to readInteger.
     */
    override fun subscribeToMode(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CBT", "readFactoryMode")
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, factoryModeUuid)
                val value = data.readInteger(17)?.toInt()
                if (value != null) {
                    listener.onSuccess(value)
                } else {
                    listener.onError(errorDesc = "char $factoryModeUuid, error while parsing to int")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $factoryModeUuid error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Answers the progress request with one read of the lifetime usage characteristic.
     */
    override fun subscribeToProgress(listener: Callback<Int>) {
        BleLogger.logInfo("BLE_CBT", "readLifetimeUsage")
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, lifetimeUsageUuid)
                val value = data.readInteger(18)?.toInt()
                if (value != null) {
                    listener.onSuccess(value)
                } else {
                    listener.onError(errorDesc = "char $lifetimeUsageUuid, error while parsing to int")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $lifetimeUsageUuid error=${e.message}")
                listener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Every read pairs serviceUuid with one of these characteristic ids, and serviceDescription
     * declares the same six.
     */
    companion object {
        private val serviceUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50006")
        private val nfcTagVersionUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54210")
        private val serialNumberUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54230")
        private val factoryModeUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54220")
        private val lifetimeLimitUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54280")
        private val lifetimeUsageUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54290")
        private val ringIdUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d542C0")
    }
}
