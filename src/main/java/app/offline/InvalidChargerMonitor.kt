/*
 * Acts as a HandleInfoProvider that reads values through a DelegatingDevice and hands them to
 * InvalidChargerManager, which keeps its state in SharedPreferencesHelper. startMonitoring stores
 * the readCount result as the persistent error. disconnectHandle reads the status, and when
 * updateVolatileError returns true, it reads a further value through readServiceValue and treats
 * it as the invalid charger count. If updateInvalidChargerCount then returns true, it sets a flag
 * and posts an INVALID_CHARGER notification. Every device call is skipped when features is null,
 * and most other provider methods only log or return false.
 */
package app.offline

import android.content.Context
import app.elvivik.support.InvalidChargerManager
import app.brushing.sync.HandleInfoProvider
import app.callback2.IntCallback
import app.device2.DelegatingDevice
import app.firmware.FirmwareVersionListener
import callback.Callback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import java.util.Date

/** Monitors the handle's invalid charger state and shows a notification when it is detected. */
class InvalidChargerMonitor(
    private val features: DelegatingDevice?,
    private val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : HandleInfoProvider {

    /**
     * The value read through readServiceValue, which asks features for readBattery, is used as the
     * invalid charger count. A read error is only logged, so no notification can follow from it.
     */
    private fun readInvalidChargerCount() {
        readServiceValue(object : Callback<Int> {
            override fun onSuccess(response: Int) {
                onInvalidChargerCount(response)
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "readInvalidChargerCount : Error")
            }
        })
    }

    /**
     * InvalidChargerManager compares the count with the stored state and decides whether a
     * notification is due.
     */
    private fun onInvalidChargerCount(currentCount: Int) {
        val showNotification =
            InvalidChargerManager.updateInvalidChargerCount(sharedPreferencesHelper, currentCount)
        if (showNotification) {
            // The fired flag is persisted before the notification is posted.
            sharedPreferencesHelper.devicePreference.invalidChargerNotificationFired = true
            TuscanyLog.d("INVALID_CHARGER", "showNotification()")
            // The context is non-null, so this block always runs, and it and context are the same
            // object.
            context.let {
                Notify.showNotification(
                    context,
                    NotifyChannel.Type.INVALID_CHARGER,
                    it.getString(R.string.DRANOLOR_NOTIFICATION_MSG)
                )
            }
        }
    }

    /**
     * Reads the battery level through [features] and passes it on.
     * @param batteryLevelListener a listener to receive the battery level
     */
    private fun registerBatteryListener(
        features: DelegatingDevice?,
        batteryLevelListener: IntCallback?
    ) {
        // The read result is wrapped so that only a successful read reaches the listener. Nothing
        // is read when features is null.
        features?.readInt(BatteryLevelCallback(batteryLevelListener))
    }

    override fun setBatteryLevelListener(batteryLevelListener: IntCallback?) {
        registerBatteryListener(features, batteryLevelListener)
    }

    override fun startMonitoring() {
        // The count read here is stored as the persistent error and does not trigger any
        // notification.
        features?.readCount(object : Callback<Int> {
            override fun onSuccess(response: Int) {
                onPersistentErrorValue(response)
            }
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "onErrorValuePersistent: ERROR ")
            }
        })
    }

    private fun onPersistentErrorValue(errorValue: Int) {
        InvalidChargerManager.updatePersistentError(sharedPreferencesHelper, errorValue)
    }

    override fun disconnectHandle() {
        // The count is read only when updateVolatileError reports a change worth acting on. A null
        // status response throws a NullPointerException at the !! operator.
        features?.readStatus(object : Callback<Int?> {
            override fun onSuccess(response: Int?) {
                if (InvalidChargerManager.updateVolatileError(sharedPreferencesHelper, response!!)) {
                    readInvalidChargerCount()
                }
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "readErrorValueVolatile: ERROR ")
            }
        })
    }

    /**
     * Only logs and reads nothing from the handle.
     */
    override fun refreshHandleInfo() {
        TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "updateDeviceConnectTime")
    }

    override fun setHandleStateListener(handleStateListener: Callback<HandleState>) {
        features?.requestHandleState(handleStateListener)
    }

    override fun setFirmwareInfoListener(firmwareInfoListener: FirmwareVersionListener?) {
        TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "readCurrentFirmware")
    }

    override fun setHandleTimeListener(handleTimeListener: Callback<Date>) {
        TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "readHandleTime")
    }

    override fun setSessionIdListener(sessionIdListener: Callback<Int>) {
        TuscanyLog.e("INVALID_CHARGER_BACKGROUND", "readCurrentSessionId")
    }

    /**
     * The monitor reports the handle as neither ready nor available, and setBrushMode likewise
     * always returns false.
     */
    override fun isHandleReady(): Boolean {
        return false
    }

    override fun isHandleAvailable(): Boolean {
        return false
    }

    companion object {}

    override fun setBrushMode(mode: RoutineIdToBrushMode?): Boolean = false

    /**
     * Public entry that forwards the listener to the battery read of features.
     */
    fun readServiceValue(serviceReadListener: Callback<Int>) {
        features?.readBattery(serviceReadListener)
    }

    /**
     * Adapts a Callback<Int> to an IntCallback, so that successful reads are forwarded and errors
     * are logged under BLE.
     */
    private class BatteryLevelCallback(private val listener: IntCallback?) : Callback<Int> {

        override fun onSuccess(response: Int) {
            notifyBatteryLevel(response)
        }

        /**
         * Delivers the battery level to the listener.
         *
         * @param batteryLevel current battery level
         */
        private fun notifyBatteryLevel(batteryLevel: Int) {
            // A null listener throws a NullPointerException once a level arrives.
            listener!!.accept(batteryLevel)
        }

        override fun onError(errorCode: Int, errorDesc: String) {
            TuscanyLog.i("BLE", "onError:$errorDesc")
        }

    }
}
