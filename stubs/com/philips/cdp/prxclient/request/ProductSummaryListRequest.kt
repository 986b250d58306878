// Stands in for the product catalogue client's request of the summaries of several products.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.summary.PRXSummaryListResponse

class ProductSummaryListRequest(
    private val ctns: List<String>,
    private val sector: PrxConstants.Sector,
    private val catalog: PrxConstants.Catalog,
    private val requestTag: String?
) : PrxRequest("prxclient.summarylist", PRXSummaryListResponse::class.java) {

    override fun getQueryParameters(): Map<String, String> =
        mapOf("ctns" to ctns.joinToString(","), "sector" to sector.name, "catalog" to catalog.name)
}
