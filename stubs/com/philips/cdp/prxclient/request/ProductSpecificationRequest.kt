// Stands in for the product catalogue client's request of a product's specification.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.specification.SpecificationModel

class ProductSpecificationRequest(
    private val ctn: String,
    private val sector: PrxConstants.Sector,
    private val catalog: PrxConstants.Catalog,
    private val requestTag: String?
) : PrxRequest("prxclient.specification", SpecificationModel::class.java) {

    override fun getQueryParameters(): Map<String, String> = productParameters(ctn, sector, catalog)
}
