package com.philips.platform.postpurchasecaresdk.model.request

/**
 * The body of a product registration: the product and user details, and whether the service
 * sends the confirmation email.
 */
data class PPCRegistrationRequestModel(
    val data: Data,
    val meta: Meta,
) {
    data class Data(
        val attributes: Attributes,
        val type: String,
    )

    data class Attributes(
        val catalog: String,
        val application: String,
        val micrositeId: String,
        val productId: String,
        val purchased: String,
        val sector: String,
        val serialNumber: String,
        val userProfile: PPCUserProfile,
    )

    data class Meta(
        val sendEmail: String,
    )
}
