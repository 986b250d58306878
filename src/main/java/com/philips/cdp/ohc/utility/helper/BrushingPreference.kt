/*
 * Wraps a PreferenceStorage to read and write brushing settings under fixed string keys from the
 * companion object. Focus-area text goes through the storage's secure string calls, while the
 * counter, segment, timestamp and model use the plain int, long and string calls. Only the start
 * segment has change notification, so a listener must be registered before setStartSegment is
 * called for it to be told.
 */
package com.philips.cdp.ohc.utility.helper

class BrushingPreference(val preferenceStorage: PreferenceStorage) {
    /**
     * Holds at most one listener: registering again replaces it, and passing null drops it.
     */
    private var startSegmentChangeListener: SharedPreferencesHelper.PreferenceChangeListener? = null

    val focusAreaInfo: String?
        get() = preferenceStorage.getStringSecure(FOCUS_AREA_SHARED_PREFERENCE_KEY, null)

    val preBrushingOverViewAttempt: Int
        get() = preferenceStorage.getInt(PRE_BRUSHING_OVERLAY_ATTEMPT, 0)

    /**
     * Reads 0 when nothing has been stored yet, so callers cannot tell an unset segment from
     * segment 0.
     */
    val startSegment: Int
        get() = preferenceStorage.getInt(START_SEGMENT, 0)

    val watsonCorrectionModel: String?
        get() = preferenceStorage.getString(WATSON_CORRECTION_MODEL, "")

    fun registerStartSegmentPreferencesListener(preferenceChangeListener: SharedPreferencesHelper.PreferenceChangeListener?) {
        startSegmentChangeListener = preferenceChangeListener
    }

    fun setFocusAreaInfo(value: String?) {
        preferenceStorage.putStringSecure(FOCUS_AREA_SHARED_PREFERENCE_KEY, value)
    }

    fun setFocusedAreaLastUpdateTime(value: Long) {
        preferenceStorage.putLong(LAST_UPDATE, value)
    }

    fun setPreBrushingOverViewAttempt(attempt: Int) {
        preferenceStorage.putInt(PRE_BRUSHING_OVERLAY_ATTEMPT, attempt)
    }

    /**
     * The value is written first and the listener is notified second, so a listener that reads
     * startSegment sees the new value.
     */
    fun setStartSegment(startSegment: Int) {
        preferenceStorage.putInt(START_SEGMENT, startSegment)

        startSegmentChangeListener?.onPreferenceChanged()
    }

    fun setWatsonCorrectionModel(watsonCorrectionModel: String?) {
        preferenceStorage.putString(WATSON_CORRECTION_MODEL, watsonCorrectionModel)
    }

    companion object {

        const val FOCUS_AREA_SHARED_PREFERENCE_KEY = "FocusAreas"
        const val FLOSSING_INTERDENTAL_DISPLAY_FLAG = "flossing_display"
        const val MOUTH_RINSE_INTERDENTAL_DISPLAY_FLAG = "mouthrinse_display"
        const val TONGUE_CLEAN_INTERDENTAL_DISPLAY_FLAG = "tongueclean_display"
        const val PRE_BRUSHING_OVERLAY_ATTEMPT = "prebrushingOverlayAttempt"
        const val START_SEGMENT = "startSegment"
        const val LAST_UPDATE = "last_update"
        const val WATSON_CORRECTION_MODEL = "WatsonCorrectionModel"
        const val MANDATORY_CALIBRATION_TIME = "MandatoryCalibrationTime"
    }
}
