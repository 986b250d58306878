/*
 * Gives typed access to brush head state kept in PreferenceStorage: the notification percentage
 * and the head it applies to, the model and ring ids, the wear amount and the completed session
 * count. Float values go into secure storage as text and are parsed back on each read, with 0
 * returned when parsing fails. The two ids read as -1 until they are set.
 */
package com.philips.cdp.ohc.utility.helper

import com.philips.cdp.ohc.utility.log.TuscanyLog

class BrushHeadPreference(val preferenceStorage: PreferenceStorage) {

    private var brushWearChangeListener: SharedPreferencesHelper.PreferenceChangeListener? = null

    /**
     * Reads "0" when no head id has been stored.
     */
    val brushHeadIdForNotificationPercentage: String?
        get() = preferenceStorage.getStringSecure(BRUSH_HEAD_ID_FOR_NOTI_PERCENT, "0")

    val brushHeadModelId: Int
        get() = preferenceStorage.getInt(BRUSH_HEAD_MODEL_ID, -1)

    val brushHeadNotificationPercentage: Float
        get() {
            // setBrushHeadNotificationPercentage writes 80.0f as "80.0", which reads back as 80.0;
            // stored text that is not a number gives 0.
            try {
                val notificationPer = preferenceStorage.getStringSecure(BRUSH_HEAD_CHANGE_NOTI_PERCENT, "0")
                return notificationPer.toFloat()
            } catch (e: NumberFormatException) {
                TuscanyLog.i("SharedPreferencesHelper", "NumberFormatException_getElviVikNotificationPercentage()")
            }

            return 0f
        }

    val brushHeadRingId: Int
        get() = preferenceStorage.getInt(BRUSH_HEAD_RING_ID, -1)

    val brushWearAmount: Float
        get() {
            // Catching any exception covers both a null stored value hitting the !! and malformed
            // text, so the getter returns 0 instead of throwing; "0.35" reads back as 0.35.
            var value = preferenceStorage.getStringSecure(BRUSH_WEAR_AMOUNT, "0")
            TuscanyLog.d("Model", " get Wear Amount $value")
            try {
                return value!!.toFloat()
            } catch (e: Exception) {
                TuscanyLog.d("Model", " fail to parse getBrushWearAmount value $value")
                TuscanyLog.printStackTrace(e)
                return 0f
            }

        }


    val completedSessions: Int
        get() = preferenceStorage.getInt(COMPLETED_SESSIONS, 0)

    fun setBrushHeadIdForNotificationPercentage(bhId: String?) {
        preferenceStorage.putStringSecure(BRUSH_HEAD_ID_FOR_NOTI_PERCENT, bhId)
    }

    fun setBrushHeadModelId(modelId: Int) {
        preferenceStorage.putInt(BRUSH_HEAD_MODEL_ID, modelId)
    }

    fun setBrushHeadNotificationPercentage(percent: Float) {
        preferenceStorage.putStringSecure(BRUSH_HEAD_CHANGE_NOTI_PERCENT, percent.toString())
    }

    fun setBrushHeadRingId(ringId: Int) {
        preferenceStorage.putInt(BRUSH_HEAD_RING_ID, ringId)
    }

    fun setBrushWearAmount(value: Float) {
        preferenceStorage.putStringSecure(BRUSH_WEAR_AMOUNT, value.toString())
        // Reads the value back through the getter, so the log shows the value as it was parsed
        // after storing.
        TuscanyLog.d("Model", " set Wear Amount" + brushWearAmount + " " + Thread.currentThread().name)
        brushWearChangeListener?.onPreferenceChanged()
    }

    fun setCompletedSessions(completedSessions: Int) {
        preferenceStorage.putInt(COMPLETED_SESSIONS, completedSessions)
    }

    companion object {
        const val BRUSH_HEAD_ID_FOR_NOTI_PERCENT = "ElviVikIdForNotiPercent"
        const val BRUSH_HEAD_CHANGE_NOTI_PERCENT = "ElviVikNotiPercent"
        const val BRUSH_HEAD_RING_ID = "elviVikRingId"
        const val BRUSH_HEAD_MODEL_ID = "elviVikModelId"
        const val COMPLETED_SESSIONS = "Completed_Sessions"
        const val CAN_SHOW_UNFAMILIAR_BH_NOTIFICATION = "unfamiliar_bh_notification"
        const val BRUSH_WEAR_AMOUNT = "_brushWearAmount_"
    }
}
