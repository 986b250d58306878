package com.philips.platform.postpurchasecaresdk.model.response

/**
 * One registered product: the registration's id and type, and the product's code, serial number
 * and purchase date.
 */
data class PPCRegisteredProduct(
    var id: String? = null,
    var type: String? = null,
    var attributes: Attributes? = null,
) {
    data class Attributes(
        var productId: String? = null,
        var serialNumber: String? = null,
        var purchaseDate: String? = null,
    )
}
