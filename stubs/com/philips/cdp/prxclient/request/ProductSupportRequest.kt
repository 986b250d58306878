// Stands in for the product catalogue client's request of a product's support articles.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.support.SupportModel

class ProductSupportRequest(
    private val ctn: String,
    private val sector: PrxConstants.Sector,
    private val catalog: PrxConstants.Catalog,
    private val requestTag: String?
) : PrxRequest("prxclient.support", SupportModel::class.java) {

    override fun getQueryParameters(): Map<String, String> = productParameters(ctn, sector, catalog)
}
