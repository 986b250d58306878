package com.philips.cdp.digitalcare.search

import com.philips.cdp.prxclient.datamodels.search.PRXSearchProduct

/**
 * Receives the product the user picked from the search results.
 */
interface SearchProductSelectionCallback {
    fun onResponseReceived(product: PRXSearchProduct)
}
