// Stands in for the product catalogue client's request of the consumer care contact of a product subcategory.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails

class CDLSRequest(
    private val productSubCategory: String
) : PrxRequest("prxclient.cdls", CDLSDetails::class.java) {

    override fun getQueryParameters(): Map<String, String> = mapOf("subcategory" to productSubCategory)
}
