package app.elvivik.support

import android.content.Context

import app.ble.BitFlagDecoder

import analytics4.ConnectivityHelper

import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Manages the "invalid charger" state: the error bits, the stored count
 * and the invalid-charger notification.
 */
object InvalidChargerManager {

    private const val TAG = "INVALID_CHARGER"

    /**
     * Stores whether the invalid-charger bit (0x00001000) is set in the
     * persistent error value.
     */
    @JvmStatic
    fun updatePersistentError(sharedPreferencesHelper: SharedPreferencesHelper, errorValuePersistent: Int) {
        TuscanyLog.d(TAG, "onErrorValuePersistent: $errorValuePersistent")
        // 0x00001000 is 4096, which is bit 12 counted from 0.
        val hasErrorBitPersistent = BitFlagDecoder.isBit12Set(errorValuePersistent)
        TuscanyLog.d(TAG, "HAS ERROR BIT PERSISTENT 0X00001000: $hasErrorBitPersistent")
        sharedPreferencesHelper.devicePreference.invalidChargerErrorPersistent = hasErrorBitPersistent
    }

    /**
     * Checks the invalid-charger bit (0x00001000) of the volatile error value,
     * resets the invalid-charger count to 0 when the bit is cleared, and returns
     * whether the bit is currently set.
     */
    @JvmStatic
    fun updateVolatileError(sharedPreferencesHelper: SharedPreferencesHelper, errorValueVolatile: Int): Boolean {
        TuscanyLog.d(TAG, "onErrorValueVolatile: $errorValueVolatile")
        val hasErrorBitVolatile = BitFlagDecoder.isBit12Set(errorValueVolatile)
        TuscanyLog.d(TAG, "HAS ERROR BIT VOLATILE 0X00001000: $hasErrorBitVolatile")
        if (!hasErrorBitVolatile) {
            // Sends and writes 0 only when a positive count is stored, so repeated cleared reports
            // don't resend it.
            if (sharedPreferencesHelper.devicePreference.invalidChargerCountHandle > 0) {
                ConnectivityHelper.sendInvalidChargerCount(0)
                sharedPreferencesHelper.devicePreference.invalidChargerCountHandle = 0
            }
        }
        return hasErrorBitVolatile
    }

    /**
     * If [newCount] differs from what is stored in SharedPreferences, sends it,
     * persists it, and returns `true`.  Returns `false` when the count is unchanged.
     *
     * A count of 0 is always stored and returns `false`.
     */
    @JvmStatic
    fun updateInvalidChargerCount(sharedPreferencesHelper: SharedPreferencesHelper, newCount: Int): Boolean {
        // Unlike the reset in updateVolatileError, a zero here is stored without being sent and
        // without comparing to the stored value.
        if (newCount == 0) {
            sharedPreferencesHelper.devicePreference.invalidChargerCountHandle = newCount
            return false
        }
        var isInvalidChargerCountChanged = false
        val oldInvalidChargerCount = sharedPreferencesHelper.devicePreference.invalidChargerCountHandle
        TuscanyLog.d(TAG, "old count:$oldInvalidChargerCount  new count:$newCount")
        // Example: stored 3, new 3 sends nothing and returns false; new 4 sends 4, stores it and
        // returns true.
        if (newCount != oldInvalidChargerCount) {
            isInvalidChargerCountChanged = true
        }
        if (isInvalidChargerCountChanged) {
            // Sending happens before storing. If the send throws, the old count stays stored and
            // the next call sees the change again.
            ConnectivityHelper.sendInvalidChargerCount(newCount)
            sharedPreferencesHelper.devicePreference.invalidChargerCountHandle = newCount
        }
        return isInvalidChargerCountChanged
    }

    /**
     * Clears all invalid-charger state: resets the SharedPreferences flags and count
     * and cancels the invalid-charger notification.
     */
    fun clearInvalidChargerState(sharedPreferencesHelper: SharedPreferencesHelper, context: Context?) {
        val devicePreference = sharedPreferencesHelper.devicePreference
        devicePreference.invalidChargerErrorPersistent = false
        devicePreference.invalidChargerNotificationFired = false
        devicePreference.invalidChargerCountHandle = 0
        // context may be null and is passed through as is.
        Notify.cancelNotification(context, NotifyChannel.Type.INVALID_CHARGER)
    }
}
