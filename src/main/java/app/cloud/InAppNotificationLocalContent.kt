/*
 * Builds the built-in set of in-app notification models from Android string and drawable
 * resources, gated by product support. buildNotificationList creates fresh model objects on every
 * call, so the controller can merge and mutate them freely. Several models share one order value,
 * which the controller uses as its queue slot, so they compete for that slot.
 */
package app.cloud

import android.content.Context
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.ohc.sonicpro.R
import app.elvivik.support.ProductSupportChecker

/**
 * The context resolves localized titles and messages; productConfig decides whether the logged-out
 * entry is offered.
 */
class InAppNotificationLocalContent(private val context: Context,
                                    private val productConfig: ProductConfig) {

    private fun createBhWarningRedZoneNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_BHWarning_RedZone",
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_MESSAGE),
            "aurora://bhm",
            order = 3,
            localIcon = R.drawable.brush_head)

    /**
     * Same texts, URI, order 3 and icon as the red-zone model, so only one of the three can occupy
     * slot 3.
     */
    private fun createBhWarningAppMessageNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_BHWarning_AppMessage",
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_MESSAGE),
            "aurora://bhm",
            order = 3,
            localIcon = R.drawable.brush_head)

    /**
     * Third model sharing order 3 and the brush head icon.
     */
    private fun createBhWarningLessThan14Notification() = InAppNotificationModel(
            "DynamicStreamBucket6_BHWarning_LessThan14",
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_BH_WARNING_NOTIFICATION_MESSAGE),
            "aurora://bhm",
            order = 3,
            localIcon = R.drawable.brush_head)

    /**
     * One of three models at order 7, together with unable-to-connect and nearby access denied.
     */
    private fun createBleConnectivityNotification(): InAppNotificationModel {
        return InAppNotificationModel(
            "DynamicStreamBucket6_BLEConnectivity_AppMessage_Android",
            context.getString(R.string.HOME_BT_ACCESS_DENIED_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_BT_ACCESS_DENIED_NOTIFICATION_MESSAGE),
            "aurora://system/bluetoothEnableRequest",
            order = 7,
            localIcon = R.drawable.bluetooth
        )
    }

    private fun createUnableToConnectNotification(): InAppNotificationModel {
        return InAppNotificationModel(
                "DynamicStreamBucket6_UnableToConnect_AppMessage_Android",
                context.getString(R.string.HOME_UNABLE_TO_CONNECT_NOTIFICATION_TITLE),
                context.getString(R.string.HOME_UNABLE_TO_CONNECT_NOTIFICATION_MESSAGE),
                "aurora://bleConsent",
                order = 7,
                localIcon = R.drawable.location
        )
    }

    /**
     * Order 1 is the lowest order value among the local models.
     */
    private fun createDataConnectivityNotification(): InAppNotificationModel {
        return InAppNotificationModel(
                "DynamicStreamBucket6_DataConnectivity_AppMessage_Android",
                context.getString(R.string.HOME_NO_INTERNET_NOTIFICATION_TITLE),
                context.getString(R.string.HOME_NO_INTERNET_NOTIFICATION_MESSAGE),
                "aurora://system/appSettings",
                order = 1,
                localIcon = R.drawable.wifioff
        )
    }

    /**
     * The only local model that sets openInFullScreen, and it sets it to false.
     */
    private fun createDpAppointmentNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_DPappointment_AppMessage",
            context.getString(R.string.HOME_DP_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_DP_NOTIFICATION_MESSAGE),
            "aurora://dentalAppointment",
            order = 6,
            openInFullScreen = false,
            localIcon = R.drawable.calendar_dp_appointment
    )

    /**
     * Order 5 is used by no other local model.
     */
    private fun createDartNotSubscribedNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_DartNotSubscribed_AppMessage",
            context.getString(R.string.DART_DONT_MISS_OUT),
            context.getString(R.string.DART_DONT_MISS_OUT_DESC),
            "aurora://dart",
            order = 5,
            localIcon = R.drawable.seamless
    )

    /**
     * Shares order 2 and the firmware update URI with the firmware alert model.
     */
    private fun createMandatoryFirmwareUpdateNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_Mandatory_Firmware_Update",
            context.getString(R.string.MANDATORY_FIRMWARE_UPDATE),
            context.getString(R.string.MANDATORY_FIRMWARE_UPDATE_MSG),
            "aurora://firmwareupdate",
            order = 2,
            localIcon = R.drawable.settings_white
    )

    /**
     * Uses named arguments and passes no URI, so that field takes the model's default.
     */
    private fun createLowBatteryNotification() = InAppNotificationModel(
            uid = "DynamicStreamBucket6_LowBattery_AppMessage",
            title = context.getString(R.string.HOME_LOW_BATTERY_NOTIFICATION_TITLE),
            message = context.getString(R.string.HOME_LOW_BATTERY_NOTIFICATION_MESSAGE),
            order = 4,
            localIcon = R.drawable.low_battery
    )

    /**
     * Same URI and order as the unable-to-connect model, with its own texts and icon.
     */
    private fun createNearbyAccessDeniedNotification(): InAppNotificationModel {
        return InAppNotificationModel(
                "DynamicStreamBucket6_UnableToConnect_AppMessage_Android_A12",
                context.getString(R.string.HOME_NEARBY_ACCESS_DENIED_NOTIFICATION_TITLE),
                context.getString(R.string.HOME_NEARBY_ACCESS_DENIED_NOTIFICATION_MESSAGE),
                "aurora://bleConsent",
                order = 7,
                localIcon = R.drawable.nearby
        )
    }

    /**
     * Second model at order 2, alongside the mandatory firmware update.
     */
    private fun createFirmwareAlertNotification() = InAppNotificationModel(
            "DynamicStreamBucket6_FWAlert_AppMessage",
            context.getString(R.string.HOME_FW_UPDATE_NOTIFICATION_TITLE),
            context.getString(R.string.HOME_FW_UPDATE_NOTIFICATION_MESSAGE),
            "aurora://firmwareupdate",
            order = 2,
            localIcon = R.drawable.settings_white)

    /**
     * Built only when buildNotificationList includes it; the controller also filters this uid from
     * remote data under the same check.
     */
    private fun createCustomerLoggedOutNotification() = InAppNotificationModel(
        "Bucket6_CustomerLoggedOut",
        context.getString(R.string.TITLE_USER_LOGGED_OUT),
        context.getString(R.string.MESSAGE_USER_LOGGED_OUT),
        "aurora://login",
        order = 8,
        localIcon = R.drawable.settings_white)

    /**
     * Returns twelve models always, plus the logged-out model at order 8 when the cloud is
     * supported, so the list has twelve or thirteen entries.
     */
    fun buildNotificationList(): List<InAppNotificationModel> {
        return mutableListOf<InAppNotificationModel>()
            .also {
                it.add(createDataConnectivityNotification())
                it.add(createFirmwareAlertNotification())
                it.add(createMandatoryFirmwareUpdateNotification())
                it.add(createBhWarningRedZoneNotification())
                it.add(createBhWarningLessThan14Notification())
                it.add(createBhWarningAppMessageNotification())
                it.add(createLowBatteryNotification())
                it.add(createDartNotSubscribedNotification())
                it.add(createDpAppointmentNotification())
                it.add(createBleConnectivityNotification())
                it.add(createUnableToConnectNotification())
                it.add(createNearbyAccessDeniedNotification())
                // Gated by the same check the controller uses, so the logged-out model is absent
                // whenever that check reports the cloud as unsupported.
                if (!ProductSupportChecker.isPhCloudUnsupported(productConfig)) {
                    it.add(createCustomerLoggedOutNotification())
                }
            }
    }

}
