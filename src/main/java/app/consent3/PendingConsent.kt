/*
 * Holds optional consent screen data and an optional in-app notification, both null by default.
 */
package app.consent3

import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import consent.screens.ConsentScreensData

data class PendingConsent(
    val consentScreensData: ConsentScreensData? = null,
    val pendingConsentNotification: InAppNotificationModel? = null
)
