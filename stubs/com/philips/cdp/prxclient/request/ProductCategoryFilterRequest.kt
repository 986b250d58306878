// Stands in for the product catalogue client's request of the products of subcategories, by catalog and status.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.summary.PRXSummaryListResponse

class ProductCategoryFilterRequest(
    private val catalogList: List<PrxConstants.Catalog>,
    private val subCategories: List<String>,
    private val statusList: List<PrxConstants.Status>,
    private val sector: PrxConstants.Sector = PrxConstants.Sector.B2C
) : PrxRequest("prxclient.categoryfilter", PRXSummaryListResponse::class.java) {

    override fun getQueryParameters(): Map<String, String> = mapOf(
        "sector" to sector.name,
        "catalogs" to catalogList.joinToString(",") { it.name },
        "subcategories" to subCategories.joinToString(","),
        "statuses" to statusList.joinToString(",") { it.name }
    )
}
