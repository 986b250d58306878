/*
 * Fetches PRX summaries for a given list of products and attaches each summary to its matching
 * product by CTN. execute sends the products' CTNs as one B2C, consumer-catalog list request with
 * this object as handler. onResponseSuccess logs any invalid CTNs, matches the returned data back
 * onto the same ECSProduct instances and passes only the matched products to the callback.
 * Unmatched products are logged at verbose level and left out. A null response becomes a NOT_FOUND
 * error.
 */
package com.philips.platform.ecs.microService.request

import android.text.TextUtils
import callback.EcsCallback
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.summary.Data
import com.philips.cdp.prxclient.datamodels.summary.PRXSummaryListResponse
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.ProductSummaryListRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.platform.appinfra.logging.LoggingInterface
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.model.product.ECSProducts
import app.error.EcsError
import util.ECSServiceRegistry

class ProductSummaryRequest(
    private val products: List<ECSProduct>,
    private val ecsCallback: EcsCallback<ECSProducts, EcsError>
) : PrxRequestBase(ecsCallback) {

    private fun getCtns(): List<String> {
        // Keeps the input order and any duplicate CTNs, one per product.
        return products.map { it.ctn }
    }

    private fun logInvalidCtns(prxSummaryListResponse: PRXSummaryListResponse) {
        // Logs only when the response reports success and lists at least one invalid CTN. The !!
        // is reached only after the non-empty check.
        if (prxSummaryListResponse.isSuccess == true) {
            if (prxSummaryListResponse.invalidCtns.isNullOrEmpty()) return
            ECSServiceRegistry.getLoggingInterface()?.log(
                LoggingInterface.LogLevel.VERBOSE,
                "${ProductSummaryRequest::class.simpleName}: ECSPRXSummaryResponse",
                TextUtils.join(",", prxSummaryListResponse.invalidCtns!!)
            )
        }
    }

    /**
     * Sector and catalog are fixed here, so callers can only vary the CTN list.
     */
    private fun createSummaryRequest(ctns: List<String>): ProductSummaryListRequest {
        return ProductSummaryListRequest(
            ctns,
            PrxConstants.Sector.B2C,
            PrxConstants.Catalog.CONSUMER,
            null
        )
    }

    /**
     * Indexes the summaries by CTN, then walks the products in input order. For example, products
     * A, B and C with data for A and C return A and C carrying their summaries, and B is logged as
     * a difference. If two data entries share a CTN, the later one wins, and data without a CTN is
     * ignored. The input products are mutated in place.
     */
    private fun updateProductsWithSummary(
        products: List<ECSProduct>,
        ecsProductSummary: PRXSummaryListResponse
    ): ArrayList<ECSProduct> {
        val map = mutableMapOf<String, Data>()
        val updatedProducts = arrayListOf<ECSProduct>()
        val differenceProducts = arrayListOf<ECSProduct>()

        // A null data list leaves the map empty, so every product lands in differenceProducts and
        // the result is empty.
        ecsProductSummary.data?.forEach { data ->
            data.ctn?.let {
                map[it] = data
            }
        }

        products.forEach {
            val summary = map[it.ctn]
            if (summary != null) {
                it.summary = summary
                updatedProducts.add(it)
            } else {
                differenceProducts.add(it)
            }
        }

        ECSServiceRegistry.getLoggingInterface()?.log(
            LoggingInterface.LogLevel.VERBOSE,
            "${ProductSummaryRequest::class.simpleName}: updateProductsWithSummary actual products are: ",
            TextUtils.join(",", updatedProducts)
        )

        ECSServiceRegistry.getLoggingInterface()?.log(
            LoggingInterface.LogLevel.VERBOSE,
            "${ProductSummaryRequest::class.simpleName}: updateProductsWithSummary differences products are: ",
            TextUtils.join(",", differenceProducts)
        )

        return updatedProducts
    }

    override fun onResponseSuccess(responseData: ResponseData?) {
        responseData?.let {
            // The cast is unchecked, so any other response type throws ClassCastException.
            val prxSummaryListResponse = it as PRXSummaryListResponse
            logInvalidCtns(prxSummaryListResponse)
            val list = updateProductsWithSummary(products, prxSummaryListResponse)

            // This logs every input product, including those that got no summary, while only the
            // matched ones reach the callback.
            ECSServiceRegistry.getLoggingInterface()?.log(
                LoggingInterface.LogLevel.VERBOSE, "${ProductSummaryRequest::class.simpleName}: ECSPRXSummaryResponse on update product with summary : ",
                TextUtils.join(",", products)
            )

            callback.onResponse(ECSProducts(list))

            return
        }
        // Here the error code is the enum ordinal of NOT_FOUND.
        val ecsError = EcsError("NOT_FOUND", PrxError.PrxErrorType.NOT_FOUND.ordinal, null)
        callback.onError(ecsError)
    }

    override val callback: EcsCallback<ECSProducts, EcsError> get() {
        return ecsCallback
    }

    /**
     * The request covers the CTNs of all products passed to the constructor in a single call.
     */
    fun execute() {
        requestManager.executeRequest(createSummaryRequest(getCtns()), this)
    }
}
