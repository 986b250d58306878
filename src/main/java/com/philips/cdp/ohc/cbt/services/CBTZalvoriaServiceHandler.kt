/*
 * Talks to one GATT service on a connected peripheral by reading, writing and subscribing to its
 * characteristics, which are located by the UUIDs in the companion object. Each request method
 * hands its work to runAsync, calls the base-class read or write helper, converts the bytes and
 * reports through a Callback or ResultListener. Any exception is logged and turned into onError.
 * The listener field is the only mutable state: registerListener sets it, stopSession2 clears it,
 * and the handle-state notification consumer built in serviceDescription reads it.
 * requestAssociationTimes chains a read of the handle time with a write of the phone's current
 * time.
 */
package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import app.ble.BluetoothUtils
import callback.Callback
import callback.ResultListener
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import handle.api.TimeBeforeAssociationAndHandleTime
import handle.api.HandleApi
import java.util.Date
import app.device2.readInteger
import bluetooth.services.ServiceDescription
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener
import app.bluetooth.advertising.Uuid

class CBTZalvoriaServiceHandler(peripheral: Peripheral) : CBTServiceHandler(peripheral), HandleApi,
    ZalvoriaEventSource {
    /**
     * Returned as serviceName and used as a prefix in the info logs.
     */
    private val tag = "ZalvoriaServiceHandler"
    /**
     * Shared by requestHandleState and registerListener. Bytes that HandleState.fromBytes cannot
     * parse go to onError rather than onSuccess, and the default onError silently drops failures.
     */
    private fun readHandleState(onSuccess: (HandleState) -> Unit, onError: (String) -> Unit = {}) {
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, HANDLE_STATE_UUID)
                val state = HandleState.fromBytes(value)
                if (state != null) {
                    onSuccess(state)
                } else {
                    onError("Invalid Handle State")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $HANDLE_STATE_UUID error=${e.message}")
                // A null exception message is reported as an empty string.
                onError(e.message ?: "")
            }
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 5500 ms is written as 5. The
     * write completes before the listener hears of success.
     */
    private fun writeHandleTime(time: Long, handleTimeWriteListener: ResultListener) {
        runAsync {
            try {
                // The handle time is exchanged in seconds
                val handleTime = (time / 1000).toInt()
                writeCharacteristic(
                    SERVICE_UUID,
                    HANDLE_TIME_UUID,
                    BluetoothUtils.toBytes(handleTime)
                )
                handleTimeWriteListener.onSuccess()
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "writeHandleTime error:" + e.message)
                handleTimeWriteListener.onError(-1, e.message ?: "")
            }
        }
    }

    override val serviceName: String
        get() = tag

    /**
     * Describes the service and the four characteristics the base class subscribes to. Only the
     * handle-state consumer does real work; the other three consumers only log.
     */
    override val serviceDescription: ServiceDescription get() {
        return ServiceDescription(
            SERVICE_UUID,
            setOf(
                CharacteristicDescription(HANDLE_STATE_UUID, true, emptySet(), { _, _, data ->
                    HandleState.fromBytes(data)?.also {
                        BleLogger.logInfo("BLE_CBT", tag + ": handle state changed to " + it.name)
                        listener?.onHandleStateChanged(it)
                    }
                }),
                CharacteristicDescription(HANDLE_TIME_UUID, true, emptySet(), { _, _, _ ->
                    BleLogger.logInfo(tag, "changeConsumer handle time read")
                }),
                CharacteristicDescription(AVAILABLE_BRUSHING_ROUTINES_CHAR_UUID, true, emptySet(), { _, _, _ ->
                    BleLogger.logInfo(tag, "changeConsumer AVAILABLE_BRUSHING_ROUTINES_CHAR_UUID")
                }),
                CharacteristicDescription(
                    AVAILABLE_BRUSHING_ROUTINES_IDS_UUID, true, emptySet(), { _, _, _ ->
                        BleLogger.logInfo(tag, "changeConsumer AVAILABLE_BRUSHING_ROUTINES_IDS_UUID")
                    }
                )
            )
        )
    }

    /**
     * Reads the handle time as seconds and returns it as a Date in milliseconds.
     */
    override fun requestHandleTime(handleTimeListener: Callback<Date>) {
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, HANDLE_TIME_UUID)
                // A null result from readInteger is reported as a parse error instead of producing
                // a Date.
                val handleTimeReturned = value.readInteger(36)
                if (handleTimeReturned != null) {
                    // Multiplies by 1000L so the product is computed as a Long. For example, 120
                    // seconds becomes Date(120000).
                    val time = Date(handleTimeReturned * 1000L)
                    BleLogger.logInfo("BLE_CBT", "Handle Time Returned is:$time")
                    handleTimeListener.onSuccess(time)
                } else {
                    handleTimeListener.onError(errorDesc = "char $HANDLE_TIME_UUID, error while parsing to int")
                }
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "readCharacteristicIO UUID: $HANDLE_TIME_UUID error=${e.message}")
                handleTimeListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * The read must come before the write, because the write replaces the value being captured. A
     * failure in either step goes to the same listener, and the write is not attempted if the read
     * fails.
     */
    override fun requestAssociationTimes(associationTimesListener: Callback<TimeBeforeAssociationAndHandleTime>) {
        requestHandleTime(object : Callback<Date> {
            override fun onError(errorCode: Int, errorDesc: String) {
                associationTimesListener.onError(errorCode, errorDesc)
            }
            override fun onSuccess(value: Date) {
                BleLogger.logInfo("BLE_CBT", "readTimeBeforeAssociationAndWriteCurrentTime : " +
                        "Handle Time Returned is:$value")
                // The phone's clock at this moment is both the value written to the handle and the
                // handleTime that is reported.
                val updateTime = System.currentTimeMillis()
                writeHandleTime(updateTime, object : ResultListener {
                    override fun onError(errorCode: Int, errorDesc: String) {
                        associationTimesListener.onError(errorCode, errorDesc)
                    }
                    override fun onSuccess() {
                        BleLogger.logInfo(
                            "BLE_CBT",
                            "readTimeBeforeAssociationAndWriteCurrentTime : writeHandleTime:$updateTime"
                        )
                        // timeBeforeAssociation is the handle's previous time in milliseconds,
                        // taken from the Date that was read. handleTime is the millisecond value
                        // that was just written, before the seconds truncation in writeHandleTime.
                        associationTimesListener.onSuccess(TimeBeforeAssociationAndHandleTime(timeBeforeAssociation = value.time, handleTime = updateTime))
                    }
                })
            }
        })
    }

    /**
     * Returns the raw bytes of the routine-ids characteristic without parsing them.
     */
    override fun requestAvailableRoutineIds(availableRoutineIdListener: Callback<ByteArray>) {
        runAsync {
            try {
                val value = readCharacteristic(
                    serviceDescription.uuid,
                    AVAILABLE_BRUSHING_ROUTINES_IDS_UUID
                )
                availableRoutineIdListener.onSuccess(value)
            } catch (e: Exception) {
                BleLogger.logError(
                    "BLE_CBT",
                    "readCharacteristicIO UUID: $AVAILABLE_BRUSHING_ROUTINES_IDS_UUID error=${e.message}"
                )
                availableRoutineIdListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    override fun writeRoutine(routineId: Int, routineWriteListener: ResultListener) {
        // toByte keeps only the low 8 bits, so routineId 257 is sent as 1 and 255 is sent as -1.
        // The byte array is built on the caller's thread before the async work starts.
        val data = byteArrayOf(routineId.toByte())
        runAsync {
            try {
                // Writes to the same characteristic that requestAvailableRoutineIds reads, using a
                // write that waits for a response.
                writeCharacteristic(
                    serviceDescription.uuid,
                    AVAILABLE_BRUSHING_ROUTINES_IDS_UUID,
                    data,
                    Characteristic.WriteType.WithResponse,
                    true,
                    true
                )
                routineWriteListener.onSuccess()
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "writeCharacteristicIO error=" + e.message)
                routineWriteListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Passes readHandleState's error string to the callback as its errorDesc.
     */
    override fun requestHandleState(handleStateListener: Callback<HandleState>) {
        readHandleState({
            handleStateListener.onSuccess(it)
        }, {
            handleStateListener.onError(errorDesc = it)
        })
    }

    /**
     * Reads the motor runtime characteristic and passes it through readInteger with argument 20. A
     * null result is reported as error code -1.
     */
    override fun requestCumulativeMotorRuntime(cumulativeMotorRuntimeListener: Callback<Int>) {
        runAsync {
            try {
                val value = readCharacteristic(serviceDescription.uuid, CUMULATIVE_MOTOR_RUNTIME_UUID)
                val runtime = value.readInteger(20)
                runtime?.let {
                    cumulativeMotorRuntimeListener.onSuccess(it)
                } ?: kotlin.run {
                    cumulativeMotorRuntimeListener.onError(-1, "Invalid Cumulative Motor Runtime")
                }
            } catch (e: Exception) {
                BleLogger.logError(
                    "BLE_CBT",
                    "readCharacteristicIO UUID: $CUMULATIVE_MOTOR_RUNTIME_UUID error=${e.message}"
                )
                cumulativeMotorRuntimeListener.onError(errorDesc = e.message ?: "")
            }
        }
    }

    /**
     * Holds at most one listener; a later registerListener call replaces the earlier one.
     */
    private var listener: ZalvoriaListener? = null

    /**
     * The listener is stored before notifications are enabled and before the initial read, so both
     * can deliver to it. Errors from the initial read are ignored.
     */
    override fun registerListener(listener: ZalvoriaListener) {
        this.listener = listener
        BleLogger.logInfo("BLE_CBT", "$tag: enableHandleState()")
        enableCharacteristicNotification(HANDLE_STATE_UUID)
        // Pushes the current state once, so the listener does not have to wait for the first
        // change notification.
        readHandleState({
            this.listener?.onHandleStateChanged(it)
        }, {})
    }

    /**
     * Clearing the listener first means a notification that arrives while notifications are being
     * disabled is parsed but not delivered.
     */
    override fun stopSession2() {
        this.listener = null
        BleLogger.logInfo("BLE_CBT", "$tag: disableHandleState()")
        disableCharacteristicNotification(HANDLE_STATE_UUID)
    }

    /**
     * Every characteristic UUID here is looked up under SERVICE_UUID, which is also the UUID that
     * serviceDescription exposes.
     */
    companion object {
        private val SERVICE_UUID = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50001")
        private val HANDLE_STATE_UUID = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54010")
        private val HANDLE_TIME_UUID = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54050")
        private val AVAILABLE_BRUSHING_ROUTINES_CHAR_UUID =
            Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54020")
        private val AVAILABLE_BRUSHING_ROUTINES_IDS_UUID =
            Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54022")
        private val CUMULATIVE_MOTOR_RUNTIME_UUID =
            Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54040")
    }
}
