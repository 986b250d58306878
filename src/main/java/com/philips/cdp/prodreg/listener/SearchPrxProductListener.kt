package com.philips.cdp.prodreg.listener

import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData

/**
 * Receives the answer of a product search in PRX: the found products (null when there were none)
 * or the error.
 */
interface SearchPrxProductListener {
    fun onSearchinPrxResponse(productSummaryResponse: PRXSearchResponseData?)

    fun onErrorResponse(errorMessage: String?, responseCode: Int)
}
