/*
 * Content-driven screen data: a content model, a pending-consent flag and notification ids, all
 * defaulting to null or false.
 */
package consent.screens

import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

data class DynamicConsentUIData(
    val helpTextUid: String? = null,
    var contentFulModel: DpContent? = null,
    var isPendingConsent:Boolean=false,
    val pendingConsentNotificationDetails: PendingConsentNotificationDetails? = null,
    val consentType:String? =null
)
