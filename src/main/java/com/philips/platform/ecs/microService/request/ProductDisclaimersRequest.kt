/*
 * Fetches disclaimers for one product from the PRX service and stores them on that product.
 * fetchDisclaimers builds a ProductDisclaimerRequest for the B2C consumer catalog and runs it
 * through the inherited request manager, with this object as listener. onResponseSuccess casts the
 * reply to DisclaimerModel and copies its disclaimers onto the product. It returns the same
 * product object on success, and otherwise sends a NOT_FOUND error whose number is the enum's
 * ordinal.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import app.error.EcsError
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.Disclaimer.DisclaimerModel
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.ProductDisclaimerRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.platform.ecs.microService.model.product.ECSProduct

internal class ProductDisclaimersRequest(
    private val ecsProduct: ECSProduct,
    ecsCallback: EcsCallback<ECSProduct, EcsError>
) : PrxRequestBase(ecsCallback) {

    /**
     * Overriding the base's callback sends results to the one given to this constructor, typed for
     * ECSProduct.
     */
    override val callback = ecsCallback

    private fun createRequest(ctn: String): ProductDisclaimerRequest {
        return ProductDisclaimerRequest(
            ctn,
            PrxConstants.Sector.B2C,
            PrxConstants.Catalog.CONSUMER,
            null
        )
    }

    fun fetchDisclaimers() {
        // Slashes in the ctn become underscores before the request is built, e.g. "HX6730/02"
        // becomes "HX6730_02".
        val request = createRequest(ecsProduct.ctn.replace('/', '_'))
        requestManager.executeRequest(request, this)
    }

    override fun onResponseSuccess(responseData: ResponseData?) {
        responseData?.let { rd ->
            val response = rd as DisclaimerModel
            if (response.isSuccess == true) {
                val disclaimers = response.data?.disclaimers
                // Null data or disclaimers overwrite any value the product already had with null.
                ecsProduct.disclaimers = disclaimers
                callback.onResponse(ecsProduct)
            } else {
                val error: EcsError =
                    EcsError("NOT_FOUND", PrxError.PrxErrorType.NOT_FOUND.ordinal, null)
                callback.onFailure(error)
            }
        } ?: run {
            val error: EcsError =
                EcsError("NOT_FOUND", PrxError.PrxErrorType.NOT_FOUND.ordinal, null)
            callback.onFailure(error)
        }
    }
}
