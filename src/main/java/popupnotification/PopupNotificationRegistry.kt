/*
 * Maps each configured popup type to a fixed model. The map is built once, when the object is
 * first accessed. It holds one entry, IMU_LOCKUP, with a title, a show analytics text, and a left
 * button that opens a troubleshooting deep link.
 */
package popupnotification

import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import com.philips.ohc.sonicpro.R

object PopupNotificationRegistry {

    /**
     * Looking up a type that is absent from the map yields null.
     */
    val models: HashMap<PopupNotificationType, PopupNotificationModel> = buildModels()

    //TODO: Add your new popup message config to this map
    private fun buildModels() = hashMapOf<PopupNotificationType,
            PopupNotificationModel>(
        PopupNotificationType.IMU_LOCKUP to PopupNotificationModel(
            titleResId = R.string.BRUS_IMU_DIALOG_TITLE,
            analyticsTextOnShow = "Handle IMU Lockup",
            leftButtonTextId = R.string.TXT_MORE_INFO,
            leftButtonDeepLink = "aurora://resetHandleTroubleShoot",
            leftButtonAnalyticsText = "Handle IMU Lockup:More Info"
        ),
    )

}
