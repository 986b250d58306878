/*
 * Implements the handle API over a ZalvoriaPort, turning each request into a property read or
 * write whose success or error callback feeds the caller's listener. Reads fetch the whole
 * property set and pick one field. A missing field counts as an error, except for routine ids,
 * which give an empty array. registerListener enables notifications and forwards handle-state
 * changes until stopSession2 disables them. requestAssociationTimes chains a handle-time read with
 * a write of the phone's current time.
 */
package app.pridevan

import app.ble.BleLogger
import callback.Callback
import callback.ResultListener
import com.philips.cdp.ohc.condor.services.zalvoria.ZalvoriaPort
import com.philips.cdp.ohc.condor.services.zalvoria.ZalvoriaPortProperties
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import condor.ble.reportDeviceRequestError
import condor.ble.reportError
import condor.ble.reportRequestError
import handle.api.TimeBeforeAssociationAndHandleTime
import handle.api.HandleApi
import java.util.Date
import zalvoria.device.ZalvoriaEventSource
import zalvoria.device.ZalvoriaListener

/**
 * Adapts ZalvoriaPort property reads, writes and notifications to HandleApi callbacks.
 */
internal class ZalvoriaServiceHandler(private val zalvoriaPort: ZalvoriaPort) : HandleApi, ZalvoriaEventSource {

    /**
     * Holds the last handle state forwarded to stateListener. It is kept across re-registrations,
     * so a new listener hears only states that differ from it.
     */
    private var stateListener: ZalvoriaListener? = null
    private var handleState: HandleState? = null
    override fun requestAvailableRoutineIds(availableRoutineIdListener: Callback<ByteArray>) {
        BleLogger.logInfo(TAG, "readAvailableRoutineIds")

        zalvoriaPort.readProperties({ properties ->
            BleLogger.logInfo(TAG, "readAvailableRoutineIds,  Success:  " + properties.senseIQMode)

            if (properties.senseIQMode != null) {
                // Each routine id is truncated to a byte, so 300 becomes 44.
                availableRoutineIdListener.onSuccess(properties.senseIQMode!!.map() { it.toByte() }.toByteArray())
            } else {
                availableRoutineIdListener.onSuccess(ByteArray(0))
            }
        }, { error ->
            availableRoutineIdListener.reportRequestError(error)
        })
    }

    override fun registerListener(listener: ZalvoriaListener) {
        stateListener = listener

        zalvoriaPort.enableNotifications({ properties ->
            properties.handleState?.let {
                // Values that HandleState does not recognise give null and are skipped without a
                // notification.
                val state = HandleState.fromValue(it.toInt())
                val threadName = Thread.currentThread().name
                BleLogger.logInfo(TAG, "CondorZalvoriaServiceHandler notify: $state Thread:$threadName")
                if (state != null && handleState != state) {
                    // The listener is called before handleState is updated, and repeated
                    // notifications with the same state are swallowed.
                    stateListener?.onHandleStateChanged(state)
                    handleState = state
                }
            }
        })
    }


    override fun requestCumulativeMotorRuntime(cumulativeMotorRuntimeListener: Callback<Int>) {
        cumulativeMotorRuntimeListener.reportError(message = "Not implemented")
    }

    override fun writeRoutine(routineId: Int, routineWriteListener: ResultListener) {
        zalvoriaPort.writeProperties(ZalvoriaPortProperties().apply {
            // Only senseIQMode is set, so the write carries just this routine id as a one-element
            // array.
            senseIQMode = arrayOf(routineId)
        }, {
            routineWriteListener.onSuccess()
        }) { error -> routineWriteListener.reportDeviceRequestError(error) }
    }

    override fun requestHandleTime(handleTimeListener: Callback<Date>) {
        BleLogger.logInfo(TAG, "readHandleTime")
        zalvoriaPort.readProperties({ properties ->
            properties.handleTime?.let {
                // handleTime is in seconds. Multiplying by a Long avoids Int overflow: 3_000_000 s
                // becomes 3_000_000_000 ms, which is beyond Int.MAX_VALUE.
                handleTimeListener.onSuccess(Date(1000L * it.toInt()))
            } ?: handleTimeListener.reportError(message = "readHandleTime is null")
        }, { error ->
            handleTimeListener.reportRequestError(error)
        })
    }

    override fun requestAssociationTimes(handleTimeListener: Callback<TimeBeforeAssociationAndHandleTime>) {
        requestHandleTime(object : Callback<Date> {
            // The phone's time is written only after a successful read, so a read failure leaves
            // the handle untouched.
            override fun onSuccess(value: Date) {
                BleLogger.logInfo(TAG, "readTimeBeforeAssociationAndWriteCurrentTime : Handle Time Returned is:$value")
                val currentTime = System.currentTimeMillis()

                writeHandleTime(currentTime, object : ResultListener {
                    override fun onSuccess() {
                        BleLogger.logInfo("BLE_CBT", "readTimeBeforeAssociationAndWriteCurrentTime : writeHandleTime:$currentTime")
                        // Both values are in milliseconds: the handle's time before the write, and
                        // the phone time that was written, which the device stores truncated to
                        // seconds.
                        handleTimeListener.onSuccess(
                            TimeBeforeAssociationAndHandleTime(
                                value.time,
                                currentTime
                            )
                        )
                    }

                    override fun onError(errorCode: Int, errorDesc: String) {
                        // A write failure passes on only the code, while a read failure below also
                        // passes the description.
                        handleTimeListener.reportError(errorCode)
                    }
                });
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                handleTimeListener.reportError(errorCode, errorDesc)
            }
        })
    }

    override fun stopSession2() {
        // Only notification delivery stops; stateListener and handleState keep their values.
        zalvoriaPort.disableNotifications()
    }

    override fun requestHandleState(handleStateListener: Callback<HandleState>) {
        BleLogger.logInfo(TAG, "readHandleState")
        zalvoriaPort.readProperties({ properties ->
            properties.handleState?.let {
                // A missing property and an unrecognised value both end in the same error message.
                HandleState.fromValue(it.toInt())?.let{state ->
                    handleStateListener.onSuccess(state)
                } ?: handleStateListener.reportError(message = "readHandleState is null")
            } ?: handleStateListener.reportError(message = "readHandleState is null")
        }, { error ->
            handleStateListener.reportRequestError(error)
        })
    }

    private fun writeHandleTime(time: Long, handleTimeWriteListener: ResultListener) {
        zalvoriaPort.writeProperties(ZalvoriaPortProperties().apply {
            // Milliseconds are truncated to whole seconds, so 5_999 ms is written as 5.
            handleTime = (time / 1000L).toInt()
        }, {
            handleTimeWriteListener.onSuccess()
        }) { error -> handleTimeWriteListener.reportDeviceRequestError(error) }
    }

    companion object {
        private const val TAG = "BLE_CONDOR"
    }
}
