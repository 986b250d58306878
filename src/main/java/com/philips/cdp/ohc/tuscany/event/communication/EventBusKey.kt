package com.philips.cdp.ohc.tuscany.event.communication

/**
 * Keys of the events posted on the event bus
 */
enum class EventBusKey {
    /**
     * Constant names and ordinals come from declaration order. Renaming or reordering changes them
     * for any code that stores or compares them.
     */
    ON_BOARDING_STATE,
    HOME_COUNTRY_LOAD_FINISH,
    BLE_LOCATION_PROVIDER_ENABLED_STATUS,
    BLE_LOCATION_PERMISSION_GRANTED_STATUS,
    BLE_NEAR_BY_PROVIDER_ENABLED_STATUS,
    BLE_BLUETOOTH_ENABLED_STATUS,
    BLE_HANDLE_CONNECTED,
    BLE_HANDLE_DISCONNECTED,
    BLE_HANDLE_NOT_FOUND,
    BLE_MULTIPLE_HANDLE_FOUND,
    BLE_TROUBLESHOOT_ERROR_22,
    BLE_FIRMWARE_SERVICE_AVAILABLE,
    LOGIN_SUCCESS,
    LOGIN_FAILED,
    DATA_MOMENT_RESTORE_STATUS,
    HOME_TAB_CHANGE,
    /** Emitted when Contentful sync completes */
    CONTENTFUL_SYNC_COMPLETE,
    /** Emitted to show a debug toast on screen */
    DEBUG_TOAST,
    /** Emitted when offline sessions are pending sync */
    OFFLINE_SESSIONS_SYNC_PENDING,
    /** Emitted when the connected handle is not supported */
    BLE_HANDLE_NOT_SUPPORTED,
    /** Emitted when the preferred name was set */
    PREFERRED_NAME_SET
}
