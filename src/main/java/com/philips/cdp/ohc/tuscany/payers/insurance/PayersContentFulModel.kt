package com.philips.cdp.ohc.tuscany.payers.insurance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Where the texts of a payer consent are kept in the content service: the id of its entry and the
 * uids of its help text and pending-consent texts.
 */
data class PayersContentFulModel(
    @Expose @SerializedName("contentfulId") val contentfulId: String? = null,
    @Expose @SerializedName("helpTextUid") val helpTextUid: String? = null,
    @Expose @SerializedName("pendingConsentUid") val pendingConsentUid: String? = null,
    @Expose @SerializedName("pendingConsentNotificationUid") val pendingConsentNotificationUid: String? = null
) {
    /** The content entry of the consent screen; the same id as contentfulId. */
    val contentfulEntryId: String?
        get() = contentfulId

    /** The uid of the consent's content; the same id as contentfulId. */
    val uid: String?
        get() = contentfulId
}
