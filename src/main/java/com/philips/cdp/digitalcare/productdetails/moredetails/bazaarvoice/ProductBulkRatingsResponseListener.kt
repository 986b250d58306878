/*
 * Declares a callback pair for a bulk ratings request: one method receives the BulkRatingsResponse
 * on success, the other the ConversationsException on failure.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails.bazaarvoice

import com.bazaarvoice.bvandroidsdk.BulkRatingsResponse
import com.bazaarvoice.bvandroidsdk.ConversationsException

interface ProductBulkRatingsResponseListener {
    fun onBazaarVoiceSuccess(reviewResponse: BulkRatingsResponse)

    fun onBazaarVoiceFailure(error: ConversationsException)
}
