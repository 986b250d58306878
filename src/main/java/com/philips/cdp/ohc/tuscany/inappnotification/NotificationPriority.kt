package com.philips.cdp.ohc.tuscany.inappnotification

/**
 * The in-app notifications the app raises itself; uid is the key of the notification model
 * (local or from content) that is queued for it.
 */
enum class NotificationPriority(val uid: String) {
    NO_NETWORK("DynamicStreamBucket6_DataConnectivity_AppMessage_Android"),
    FIRMWARE_UPDATE_AVAILABLE("DynamicStreamBucket6_FWAlert_AppMessage"),
    MANDATORY_FIRMWARE_AVAILABLE("DynamicStreamBucket6_Mandatory_Firmware_Update"),
    BH_RED_ZONE("DynamicStreamBucket6_BHWarning_RedZone"),
    BH_WARNING_ZONE("DynamicStreamBucket6_BHWarning_LessThan14"),
    BH_NORMAL_ZONE("DynamicStreamBucket6_BHWarning_AppMessage"),
    LOW_BATTERY("DynamicStreamBucket6_LowBattery_AppMessage"),
    DART_NOT_SUBSCRIBED("DynamicStreamBucket6_DartNotSubscribed_AppMessage"),
    DP_APPOINTMENT("DynamicStreamBucket6_DPappointment_AppMessage"),
    UNABLE_TO_CONNECT_A12("DynamicStreamBucket6_UnableToConnect_AppMessage_Android_A12"),
    CUSTOMER_LOGGED_OUT("Bucket6_CustomerLoggedOut")
}
