/*
 * Implements the SDK's display callback for BulkRatingsResponse with empty bodies, so an instance
 * on its own ignores both outcomes, and being open lets a subclass override just the one it needs.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails.bazaarvoice

import com.bazaarvoice.bvandroidsdk.BulkRatingsResponse
import com.bazaarvoice.bvandroidsdk.ConversationsDisplayCallback
import com.bazaarvoice.bvandroidsdk.ConversationsException

open class RatingConversationsDisplayCallback : ConversationsDisplayCallback<BulkRatingsResponse> {

    override fun onSuccess(response: BulkRatingsResponse) {
    }

    override fun onFailure(exception: ConversationsException) {
    }
}
