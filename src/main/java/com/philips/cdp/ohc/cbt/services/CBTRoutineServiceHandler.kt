/*
 * Exposes one GATT service of a connected peripheral as a source of routine events for a
 * ZalvoriaListener and as an IntensityController. Notifications for five characteristics are
 * decoded by the handlers in serviceDescription and passed through the notify functions to the one
 * stored listener. The read functions fetch the same values on demand through runAsync and report
 * back through Callback objects. attachListener stores the listener, queues one read of each
 * characteristic and then enables notifications; stopSession2 drops the listener and disables
 * them.
 */
package com.philips.cdp.ohc.cbt.services

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.advertising.Uuid
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener
import app.device2.readInteger
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import callback.Callback
import callback.IntensityController
import callback.ResultListener
import app.ble.BleLogger
import bluetooth.services.ServiceDescription

/**
 * Holds at most one listener at a time, and every notify function checks it for null, so values
 * that arrive with no listener are only logged.
 */
class CBTRoutineServiceHandler(peripheral: Peripheral) : CBTServiceHandler(peripheral), IntensityController, ZalvoriaEventSource {
    private val tag = "RoutineServiceHandler"
    private var listener: ZalvoriaListener? = null

    /**
     * Because this is a getter, a new ServiceDescription is built on every access, including each
     * serviceDescription.uuid lookup below. Session id, brushing time and routine length are
     * decoded here as unsigned 16-bit values. Routine id and intensity pass raw bytes to notify
     * functions that decode them as unsigned 8-bit. The second argument is false only for routine
     * id.
     */
    override val serviceDescription: ServiceDescription get() = ServiceDescription(CBTRoutineServiceHandler.serviceUuid,
            setOf(
                    CharacteristicDescription(sessionIdUuid, true, emptySet(), { _, _, data -> notifySessionId(data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)) }),
                    CharacteristicDescription(brushingTimeUuid, true, emptySet(), { _, _, data -> notifyBrushingTime(data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)) }),
                    CharacteristicDescription(routineLengthUuid, true, emptySet(), { _, _, data -> notifyRoutineLength(data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)) }),
                    CharacteristicDescription(routineIdUuid, false, emptySet(), { _, _, data -> notifyRoutineNumber(data) }),
                    CharacteristicDescription(intensityUuid, true, emptySet(), { _, _, data ->
                        BleLogger.logInfo("BLE_CBT", "$tag : changeConsumer INTENSITY_CHAR_UUID")
                        notifyIntensity(data)
                    })
            ))

    override val serviceName: String get() = tag

    /**
     * Receives an already decoded value; null means decoding failed, and nothing reaches the
     * listener.
     */
    private fun notifyBrushingTime(brushingTime: Int?) {
        BleLogger.logInfo("BLE_CBT", tag + " : notifyBrushingTime BRUSHING_TIME_CHAR_UUID:" + brushingTime)
        brushingTime?.let { listener?.onBrushingTimeChanged(it) }
    }

    /**
     * Decodes the payload as unsigned 8-bit, so the listener sees values from 0 to 255. A payload
     * that readInteger cannot parse yields null and is dropped.
     */
    private fun notifyIntensity(intensityValue: ByteArray) {
        val intensity = intensityValue.readInteger(BluetoothGattCharacteristic.FORMAT_UINT8)
        BleLogger.logInfo("BLE_CBT", "$tag notifyIntensity:  $intensity")
        intensity?.let { listener?.onIntensityChanged(it) }
    }

    private fun notifyRoutineLength(routineLength: Int?) {
        BleLogger.logInfo("BLE_CBT", "$tag : notifyRoutineLength = $routineLength")
        routineLength?.let { listener?.onRoutineLengthChanged(it) }
    }

    /**
     * Receives routine id bytes, both from the notification handler and from readAllChars, and
     * decodes them the same unsigned 8-bit way.
     */
    private fun notifyRoutineNumber(intensityValue: ByteArray) {
        val routineNumber = intensityValue.readInteger(BluetoothGattCharacteristic.FORMAT_UINT8)
        BleLogger.logInfo("BLE_CBT", "$tag : notifyRoutineNumber ROUTINE_NUMBER_CHAR_UUID= $routineNumber")
        routineNumber?.let { listener?.onRoutineNumberChanged(it) }
    }

    private fun notifySessionId(id: Int?) {
        BleLogger.logInfo("BLE_CBT", "$tag : notifySessionId id=$id")
        id?.let { listener?.onSessionIdChanged(it) }
    }

    /**
     * The listener is stored before notifications are enabled, so the first notification already
     * has a receiver.
     */
    override fun registerListener(listener: ZalvoriaListener) {
        this.listener = listener
        enableUpdates(true)
    }

    /**
     * The listener is set before readAllChars because those reads deliver through the notify
     * functions, which drop values while listener is null. The reads are only queued on runAsync,
     * so registerListener does not wait for them.
     */
    fun attachListener(listener: ZalvoriaListener, onSuccess: () -> Unit) {
        this.listener = listener
        readAllChars(onSuccess)
        registerListener(listener)
    }

    /**
     * Clearing the listener first means a notification that arrives while updates are being
     * disabled is discarded by the null checks.
     */
    override fun stopSession2() {
        listener = null
        enableUpdates(false)
    }

    /**
     * Reads all routine characteristics once and passes the values to the listener.
     */
    private fun readAllChars(onSuccess: () -> Unit) {
        // Five independent reads are started in turn. Every failure is only logged, and every
        // success reaches the listener through the same notify functions that notifications use.
        readBrushingTime(object : Callback<Int> {
            override fun onSuccess(value: Int) {
                BleLogger.logInfo("BLE_CBT", "readBrushingTime: onValueRead:$value")
                notifyBrushingTime(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                BleLogger.logError("BLE_CBT", "$tag readAllChars readBrushingTime error $errorDesc")
            }
        })
        readRoutineId(object : Callback<ByteArray> {
            override fun onSuccess(value: ByteArray) {
                notifyRoutineNumber(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                BleLogger.logError("BLE_CBT", "$tag readAllChars readRoutineId error $errorDesc")
            }
        })
        // Only this read carries onSuccess. If routine length fails or cannot be parsed,
        // attachListener's caller gets no completion call, whatever happens to the other four
        // reads.
        readRoutineLength(onSuccess)
        readSessionId(object : Callback<Int> {
            override fun onSuccess(value: Int) {
                notifySessionId(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                BleLogger.logError("BLE_CBT", "$tag readAllChars readCurrentSessionId error $errorDesc")
            }
        })
        readIntensity(object : Callback<ByteArray> {
            override fun onSuccess(value: ByteArray) {
                notifyIntensity(value)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                BleLogger.logError("BLE_CBT", "$tag readAllChars readIntensity error $errorDesc")
            }
        })
    }

    /**
     * Applies one flag to all five characteristics declared in serviceDescription, so enabling and
     * disabling cover the same set.
     */
    private fun enableUpdates(enable: Boolean) {
        BleLogger.logInfo("BLE_CBT", "$tag: enableUpdates: $enable")
        notifyCharacteristicIO(routineLengthUuid, enable)
        notifyCharacteristicIO(sessionIdUuid, enable)
        notifyCharacteristicIO(brushingTimeUuid, enable)
        notifyCharacteristicIO(routineIdUuid, enable)
        notifyCharacteristicIO(intensityUuid, enable)
    }

    /**
     * There is no error callback here: parse failures end silently and exceptions only leave a log
     * line. A null onSuccess just skips the completion call.
     */
    private fun readRoutineLength(onSuccess: (() -> Unit)?) {
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, routineLengthUuid)
                val length = data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)
                // a value that cannot be parsed is ignored
                if (length != null) {
                    notifyRoutineLength(length)
                    onSuccess?.invoke()
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $routineLengthUuid error=${e.message}")
            }
        }
    }


    /**
     * Each call ends in exactly one callback. onSuccess gets the decoded unsigned 16-bit id.
     * onError gets a parse message when decoding yields null, or else the exception message, which
     * becomes an empty string when the exception has none.
     */
    override fun readSessionId(sessionIdListener: Callback<Int>) {
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, sessionIdUuid)
                val sessionId = data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)
                if (sessionId != null)
                    sessionIdListener.onSuccess(sessionId)
                else
                    sessionIdListener.onError(errorDesc = "char $sessionIdUuid, error while parsing to int")
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $sessionIdUuid error=${e.message}")
                sessionIdListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    fun readBrushingTime(brushingTimeListener: Callback<Int>) {
        runAsync {
            try {
                val data = readCharacteristic(serviceDescription.uuid, brushingTimeUuid)
                val brushingTime = data.readInteger(BluetoothGattCharacteristic.FORMAT_UINT16)
                if (brushingTime != null)
                    brushingTimeListener.onSuccess(brushingTime)
                else
                    brushingTimeListener.onError(errorDesc = "char $brushingTimeUuid, error while parsing to int")
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $brushingTimeUuid error=${e.message}")
                brushingTimeListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Passes the raw bytes on undecoded and leaves conversion to the caller; readAllChars hands
     * them to notifyRoutineNumber.
     */
    fun readRoutineId(routineIdReadListener: Callback<ByteArray>) {
        runAsync {
            try {
                val routineNumber = readCharacteristic(serviceDescription.uuid, routineIdUuid)
                routineIdReadListener.onSuccess(routineNumber)
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $routineIdUuid error=${e.message}")
                routineIdReadListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * The write uses WithResponse, so the peripheral must acknowledge it. onSuccess runs only if
     * writeCharacteristic returns without throwing.
     */
    override fun writeIntensity(intensity: ByteArray, intensityWriteListener: ResultListener) {
        val intensityUuid = intensityUuid
        val writeType = Characteristic.WriteType.WithResponse

        runAsync {
            try {
                writeCharacteristic(serviceDescription.uuid, intensityUuid, intensity, writeType, true, true)
                intensityWriteListener.onSuccess()
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "writeCharacteristicIO error=${e.message}")
                intensityWriteListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Like readRoutineId, this returns undecoded bytes; notifyIntensity does the unsigned 8-bit
     * decoding.
     */
    fun readIntensity(intensityReadListener: Callback<ByteArray>) {
        runAsync {
            try {
                val intensityData = readCharacteristic(serviceDescription.uuid, intensityUuid)
                intensityReadListener.onSuccess(intensityData)
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $intensityUuid error=${e.message}")
                intensityReadListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * All six identifiers share one base and differ only in their final four hex digits. The
     * service identifier reaches every read and write through serviceDescription.uuid.
     */
    companion object {
        private val serviceUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50002")
        private val brushingTimeUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54090")
        private val routineIdUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54080")
        private val routineLengthUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54091")
        private val sessionIdUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54070")
        private val intensityUuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d540b0")
    }
}
