// Stands in for the product catalogue client's product search by text.
package com.philips.cdp.prxclient.request

import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData

class PRXSearchRequest(
    private val sector: PrxConstants.Sector,
    private val catalog: PrxConstants.Catalog,
    private val query: String,
    private val includeMasterLocale: Boolean
) : PrxRequest("prxclient.search", PRXSearchResponseData::class.java) {

    override fun getQueryParameters(): Map<String, String> = mapOf(
        "q" to query,
        "sector" to sector.name,
        "catalog" to catalog.name,
        "includeMasterLocale" to includeMasterLocale.toString()
    )
}
