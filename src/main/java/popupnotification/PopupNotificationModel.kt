/*
 * Describes one popup: string resource IDs for the title, the description and up to two buttons,
 * plus each button's deep link and analytics text, close-button visibility and optional extra
 * data.
 */
package popupnotification

import android.os.Bundle
import androidx.annotation.StringRes

/**
 * Unused parts default to zero resource IDs and null strings. extraData is the only mutable
 * property.
 */
data class PopupNotificationModel(
    @StringRes val titleResId: Int = 0,
    @StringRes val descriptionResId: Int = 0,
    val analyticsTextOnShow: String? = null,
    @StringRes val leftButtonTextId: Int = 0,
    val leftButtonDeepLink: String? = null,
    val leftButtonAnalyticsText: String? = null,
    @StringRes val rightButtonTextId: Int = 0,
    val rightButtonDeepLink: String? = null,
    val rightButtonAnalyticsText: String? = null,
    val closeButtonVisible: Boolean = true,
    var extraData: Bundle? = null
)
