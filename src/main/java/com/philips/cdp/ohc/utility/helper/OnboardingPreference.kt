/*
 * Persists onboarding progress, data-restore state and device details in a PreferenceStorage
 * through accessors that read and write each key directly. Enum-backed states are stored as
 * ordinals. When unset, they default to the ordinal of the NORMAL entry of the matching
 * TuscanyConstants enum. The only in-memory state is an optional listener. Once registered, it is
 * notified after each write to the onboarded-device count and after no other write.
 */
package com.philips.cdp.ohc.utility.helper

class OnboardingPreference(val preferenceStorage: PreferenceStorage) {
    companion object {
        const val NEW_ONBOARDING_STATE = "new_onboarding_state"

        const val PREF_CONSENT_STATUS = "pref_consent_status"

        const val DATA_RESTORE_UI_DISPLAYED = "data_restore_ui_displayed"

        const val SELECTED_NO_DATA_CORE_DIALOG = "user_selected_no_datacore_dialog"

        const val ONBOARDING_PATH = "onboarding_path"

        const val CURRENT_RESTORE_STATE = "current_restore_state"

        const val STATE_ONBOARDING_COMPLETE = "stateOnboardingComplete"

        const val DEVICE_MODEL_NAME = "DeviceModelName"

        const val PREFERRED_NAME = "PreferredName"

        const val TOTAL_STEP_COUNT = "totalStepCount"

        const val STATE_ONBOARDING = "stateOnboarding"

        const val STATE_ONBOARDING_NEW = "stateOnboardingNew"

        const val DEVICE_ONBOARDED = "DeviceOnboarded"

        const val LAST_CONNECTED_HANDLE_MODEL_NO = "last_connected_handle_model_no"

        const val LAUNCH_TUSCANY_ACTIVITY = "launchTuscanyActivity"

        const val FLOW_ONBOARDING = "flowOnboarding"
    }

    /**
     * Only one listener is held: registering again replaces the previous one, and passing null
     * detaches it.
     */
    private var onBoardedDeviceChangeListener: SharedPreferencesHelper.PreferenceChangeListener? = null

    /**
     * Falls back to "RESTORE_STATE_USER_SETTINGS" when nothing has been written.
     */
    var currentDataRestoreState: String?
        get() = preferenceStorage.getString(
            CURRENT_RESTORE_STATE,
            "RESTORE_STATE_USER_SETTINGS"
        )
        set(currentDataRestoreState) = preferenceStorage.putString(
            CURRENT_RESTORE_STATE,
            currentDataRestoreState
        )

    val isUserSelectedNoInDataCoreDialog: Boolean
        get() = preferenceStorage.getBoolean(SELECTED_NO_DATA_CORE_DIALOG, false)

    fun setUserSelectedNoInDataCoreDialog(value: Boolean) {
        preferenceStorage.putBoolean(SELECTED_NO_DATA_CORE_DIALOG, value)
    }

    /**
     * Stores an ordinal, and the unset default is the NORMAL entry of
     * TuscanyConstants.ONBOARDING_STATE_NEW. By contrast, stateOnboarding below takes its default
     * from a different enum, STATE_ONBOARDING_COMPLETE, so compare each value against its own
     * enum.
     */
    var onboardingStateNew: Int
        get() = preferenceStorage.getInt(
            STATE_ONBOARDING_NEW,
            TuscanyConstants.ONBOARDING_STATE_NEW.NORMAL.ordinal
        )
        set(state) = preferenceStorage.putInt(STATE_ONBOARDING_NEW, state)

    var stateOnboarding: Int
        get() = preferenceStorage.getInt(
            STATE_ONBOARDING,
            TuscanyConstants.STATE_ONBOARDING_COMPLETE.NORMAL.ordinal
        )
        set(state) = preferenceStorage.putInt(STATE_ONBOARDING, state)

    /**
     * This Boolean lives under its own key and is not derived from stateOnboarding, so the two
     * must be updated separately.
     */
    fun isOnboardingComplete(): Boolean {
        return preferenceStorage.getBoolean(STATE_ONBOARDING_COMPLETE, false)
    }

    fun setOnBoardingComplete(isOnboardingComplete: Boolean) {
        preferenceStorage.putBoolean(STATE_ONBOARDING_COMPLETE, isOnboardingComplete)
    }

    var lastConnectedHandleModelNo: String?
        get() = preferenceStorage.getString(LAST_CONNECTED_HANDLE_MODEL_NO, null)
        set(modelNo) = preferenceStorage.putString(LAST_CONNECTED_HANDLE_MODEL_NO, modelNo)

    var onBoardingCurrentPath: String?
        get() = preferenceStorage.getString(ONBOARDING_PATH, null)
        set(pathName) = preferenceStorage.putString(
            ONBOARDING_PATH,
            pathName
        )

    var preferredName: String?
        get() = preferenceStorage.getString(PREFERRED_NAME, null)
        set(preferredName) = preferenceStorage.putString(PREFERRED_NAME, preferredName)

    var deviceModelName: String
        get() {
            return preferenceStorage.getString(
                DEVICE_MODEL_NAME,
                ""
            )
        }
        set(deviceModelName) = preferenceStorage.putString(DEVICE_MODEL_NAME, deviceModelName)

    /**
     * Returns -1 until a state has been written.
     */
    var onboardingNewCurrentState: Int
        get() = preferenceStorage.getInt(NEW_ONBOARDING_STATE, -1)
        set(currentState) = preferenceStorage.putInt(NEW_ONBOARDING_STATE, currentState)

    /**
     * Defaults to 2 when nothing is stored, not -1 like onboardingNewCurrentState.
     */
    var analyticsStatus: Int
        get() = preferenceStorage.getInt(PREF_CONSENT_STATUS, 2)
        set(status) = preferenceStorage.putInt(PREF_CONSENT_STATUS, status)

    var totalStepsCount: Int
        get() = preferenceStorage.getInt(TOTAL_STEP_COUNT, 0)
        set(totalStepCount) = preferenceStorage.putInt(TOTAL_STEP_COUNT, totalStepCount)

    fun registerOnBoardedDeviceChangeListener(preferenceChangeListener: SharedPreferencesHelper.PreferenceChangeListener?) {
        onBoardedDeviceChangeListener = preferenceChangeListener
    }

    var devicesOnboarded: Int
        get() = preferenceStorage.getInt(DEVICE_ONBOARDED, 0)
        set(deviceOnboarded) {
            // The count is written before the listener fires, so a listener that reads
            // devicesOnboarded sees the new value. The listener is notified even when the value
            // written is unchanged.
            preferenceStorage.putInt(DEVICE_ONBOARDED, deviceOnboarded)
            onBoardedDeviceChangeListener?.onPreferenceChanged()
        }

    var isDataRestoreUiDisplayed: Boolean
        get() = preferenceStorage.getBoolean(DATA_RESTORE_UI_DISPLAYED, false)
        set(value) = preferenceStorage.putBoolean(DATA_RESTORE_UI_DISPLAYED, value)
}
