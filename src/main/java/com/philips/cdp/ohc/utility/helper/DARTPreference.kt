/*
 * Keeps the DART integration settings in the given PreferenceStorage and holds no values of its
 * own. Each property or function reads or writes one key from the companion object. When a key has
 * never been stored, strings read as null, the two notification start times as 0, most flags as
 * false, and the manual connection update flag as true. The class keeps one optional change
 * listener. Only the smart reorder and Amazon skill setters notify it, and they do so after
 * writing.
 */
package com.philips.cdp.ohc.utility.helper

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper.PreferenceChangeListener

/*
* DARTPreference is a wrapper class over PreferenceStorage and encapsulate the logic to store and provide values for DART integration.
* */
class DARTPreference(val preferenceStorage: PreferenceStorage) {

    var alexaEndpointId: String?
        get() = preferenceStorage.getString(ALEXA_ENDPOINT_ID, null)
        set(alexaEndpointId) = preferenceStorage.putString(ALEXA_ENDPOINT_ID, alexaEndpointId)

    /**
     * Unlike the other strings here, this value is read and written only through the Secure pair
     * of storage calls, so any change must keep both sides on that pair.
     */
    var hsdpUuid: String?
        get() = preferenceStorage.getStringSecure(HSDP_UUID, null)
        set(hsdpUuid) = preferenceStorage.putStringSecure(HSDP_UUID, hsdpUuid)

    var lastDartConnectedHandleRelationShipId: String?
        get() = preferenceStorage.getString(LAST_CONNECTED_HANDLE_RELATIONSHIP_ID, null)
        set(relationshipId) = preferenceStorage.putString(LAST_CONNECTED_HANDLE_RELATIONSHIP_ID, relationshipId)

    /**
     * Reads 0 when no start time has been stored, so 0 means "never started".
     */
    var dartNotificationStartTime: Long
        get() = preferenceStorage.getLong(DART_IN_APP_NOTIFICATION_START_TIME, 0)
        set(startTime) = preferenceStorage.putLong(DART_IN_APP_NOTIFICATION_START_TIME, startTime)

    var dartOSNotificationStartTime: Long
        get() = preferenceStorage.getLong(DART_OS_NOTIFICATION_START_TIME, 0)
        set(startTime) = preferenceStorage.putLong(DART_OS_NOTIFICATION_START_TIME, startTime)

    var dartHandleModel: String?
        get() = preferenceStorage.getString(DART_HANDLE_MODEL, null)
        set(dartHandleModel) = preferenceStorage.putString(DART_HANDLE_MODEL, dartHandleModel)

    /**
     * The state of the last account linking request; the linking's return is taken only with it.
     */
    var accountLinkingState: String?
        get() = preferenceStorage.getString(ACCOUNT_LINKING_STATE, null)
        set(state) = preferenceStorage.putString(ACCOUNT_LINKING_STATE, state)

    /**
     * Defaults to true, so an update counts as required until
     * setIsManualConnectionUpdateDeviceInfoRequired(false) has been called.
     */
    val isManualConnectionUpdateDeviceInfoRequired: Boolean
        get() = preferenceStorage.getBoolean(DART_MANUAL_CONNECTION_RETRY_REQUIRED, true)

    fun setIsManualConnectionUpdateDeviceInfoRequired(updateRequired: Boolean) {
        preferenceStorage.putBoolean(DART_MANUAL_CONNECTION_RETRY_REQUIRED, updateRequired)
    }


    val isSmartReorderSubscribed: Boolean
        get() = preferenceStorage.getBoolean(IS_SMART_REORDER_SUBSCRIBED, false)

    val isDartTeaserLaunchedOnManualConnectionFlow: Boolean
        get() = preferenceStorage.getBoolean(DART_TEASER_LAUNCH_ON_MANUAL_CONNECTION_FLOW, false)

    /**
     * The value is written before the listener is told, so a listener that reads
     * isSmartReorderSubscribed back sees the new value.
     */
    fun setSmartReorderSubscribed(isSubscribed: Boolean) {
        preferenceStorage.putBoolean(IS_SMART_REORDER_SUBSCRIBED, isSubscribed)
        onDartSettingChangeListener?.onPreferenceChanged()
    }


    fun hasDartCardBeenDismissed(): Boolean {
        return preferenceStorage.getBoolean(DART_CARD_DISMISSED, false)
    }

    /**
     * Only ever sets the flag to true. Nothing in this class clears it, so once set,
     * hasDartCardBeenDismissed stays true unless the key is removed from storage elsewhere.
     */
    fun setDartCardDismissedFlag() {
        preferenceStorage.putBoolean(DART_CARD_DISMISSED, true)
    }

    /**
     * There is a single listener slot. Registering a second listener replaces the first, and
     * registering null stops notifications.
     */
    private var onDartSettingChangeListener: PreferenceChangeListener? = null

    fun registerOnDartSettingChangeListener(onDartSettingChangeListener: PreferenceChangeListener?) {
        this.onDartSettingChangeListener = onDartSettingChangeListener
    }

    fun setDartTeaserLaunchOnManualConnectionFlow(dartTeaserLaunchFlag: Boolean) {
        preferenceStorage.putBoolean(DART_TEASER_LAUNCH_ON_MANUAL_CONNECTION_FLOW, dartTeaserLaunchFlag)
    }

    fun setShouldTeaserBlockBrushing(shouldTeaserBlockBrushing: Boolean) {
        preferenceStorage.putBoolean(SHOULD_TEASER_BLOCK_PREBRUSHING, shouldTeaserBlockBrushing)
    }

    fun shouldTeaserBlockBrushing(): Boolean {
        return preferenceStorage.getBoolean(SHOULD_TEASER_BLOCK_PREBRUSHING, false)
    }

    val isAmazonDartSkillEnabled: Boolean
        get() = preferenceStorage.getBoolean(AMAZON_DART_SKILL_ENABLED, false)

    /**
     * The same pattern as setSmartReorderSubscribed: the value is written first, then the listener
     * is notified.
     */
    fun setAmazonDartSkillEnabledStatus(amazonDartSKillEnabled: Boolean) {
        preferenceStorage.putBoolean(AMAZON_DART_SKILL_ENABLED, amazonDartSKillEnabled)
        onDartSettingChangeListener?.onPreferenceChanged()
    }

    companion object {

        /**
         * These strings are the storage keys themselves. Renaming one means values stored under
         * the old name are no longer read, and the property falls back to its default.
         */
        const val HSDP_UUID = "hsdp_uuid"
        const val ALEXA_ENDPOINT_ID = "alexa_endpoint_id"
        const val LAST_CONNECTED_HANDLE_RELATIONSHIP_ID = "last_connected_handle_relationship_id"
        const val IS_SMART_REORDER_SUBSCRIBED = "is_smart_reorder_subscribed"
        const val DART_CARD_DISMISSED = "dart_card_dismissed"
        const val AMAZON_DART_SKILL_ENABLED = "amazon_dart_skill_enabled_status"
        const val DART_OS_NOTIFICATION_START_TIME = "dart_os_notification_start_time"
        const val DART_IN_APP_NOTIFICATION_START_TIME = "dart_in_app_notification_start_time"
        const val DART_HANDLE_MODEL = "dart_handle_model"
        const val ACCOUNT_LINKING_STATE = "dart_account_linking_state"
        const val DART_TEASER_LAUNCH_ON_MANUAL_CONNECTION_FLOW = "dart_teaser_launch_on_manual_connection_flow"
        const val DART_MANUAL_CONNECTION_RETRY_REQUIRED = "dartManualConnectionRetryRequired"
        const val SHOULD_TEASER_BLOCK_PREBRUSHING = "should_teaser_block_preBrushing"

    }
}
