package com.philips.platform.postpurchasecaresdk.model.request

/**
 * What a product registration says about the user: whether they agreed to marketing email.
 */
data class PPCUserProfile(
    val optedInMarketingCommunication: Boolean? = null,
)
