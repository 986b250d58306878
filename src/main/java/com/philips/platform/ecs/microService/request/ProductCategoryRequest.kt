/*
 * Fetches product summaries for a single category from PRX and delivers them as ECSProducts.
 * buildRequest fixes the catalogs to shop-pub and consumer and the statuses to normal and new, and
 * execute hands the request to the base class's requestManager with this object as handler. On
 * success, onResponseSuccess casts the data to a summary list and wraps each entry that has a CTN
 * in an ECSProduct. A null response is reported to the callback as a NOT_FOUND error.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.summary.PRXSummaryListResponse
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.ProductCategoryFilterRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.ecs.microService.model.product.ECSProducts
import app.error.EcsError

internal class ProductCategoryRequest(
    private var category: String,
    private var ecsCallback: EcsCallback<ECSProducts, EcsError>
) : PrxRequestBase(ecsCallback) {

    /**
     * Products come out in response order. Entries without a CTN are skipped, and a null products
     * list gives an empty list. For example, entries with CTNs A, null and B yield two products, A
     * and B.
     */
    private fun convertToProducts(prxSummaryListResponse: PRXSummaryListResponse): List<ECSProduct> {
        val list = mutableListOf<ECSProduct>()
        prxSummaryListResponse.products?.forEach {
            val ctn = it.ctn ?: return@forEach
            val product = ECSProduct(ctn = ctn).apply {
                summary = it
            }
            list.add(product)
        }
        return list
    }

    override val callback: EcsCallback<ECSProducts, EcsError> get() {
        return ecsCallback
    }

    fun execute() {
        // Passing this as handler routes the result back to onResponseSuccess here.
        requestManager.executeRequest(buildRequest(), this)
    }

    fun buildRequest(): ProductCategoryFilterRequest {
        val shopPub = PrxConstants.Catalog.SHOPPUB
        val consumer = PrxConstants.Catalog.CONSUMER
        val mCatalog = mutableListOf(shopPub, consumer)

        val mInStock = PrxConstants.Status.NORMAL
        val mJustLaunched = PrxConstants.Status.NEW
        val mStatus = mutableListOf(mInStock, mJustLaunched)

        // Only the one category given to the constructor is used as a subcategory filter.
        val mLevels = mutableListOf<String>().apply {
            add(category)
        }

        return ProductCategoryFilterRequest(catalogList = mCatalog, subCategories = mLevels, statusList = mStatus)
    }

    override fun onResponseSuccess(responseData: ResponseData?) {
        responseData?.let {
            // The cast is unchecked, so a response of another type throws ClassCastException.
            val prxSummaryListResponse = it as PRXSummaryListResponse
            val list = convertToProducts(prxSummaryListResponse)
            callback.onResponse(ECSProducts(list))
            return
        }
        // The error code is the id of PRX's NOT_FOUND error type.
        val ecsError = EcsError("NOT_FOUND", PrxError.PrxErrorType.NOT_FOUND.id, null)
        callback.onError(ecsError)
    }
}
