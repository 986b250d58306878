/*
 * Fetches media assets for one product from the PRX service and stores a filtered set on that
 * product. fetchAssets builds a ProductAssetRequest for the B2C consumer catalog and runs it
 * through the inherited request manager, with this object as listener. onResponseSuccess casts the
 * reply to AssetModel, filters its assets through the imported asset filter, and assigns them to
 * the product. It then returns the same product object through the callback.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import app.error.EcsError
import com.philips.cdp.digitalcare.productdetails.moredetails.PRXImageAssetFilter as EcsAssetMapper
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.datamodels.assets.AssetModel
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.ProductAssetRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.platform.ecs.microService.model.product.ECSProduct

internal class ProductAssetsRequest(
    private val ecsProduct: ECSProduct,
    ecsCallback: EcsCallback<ECSProduct, EcsError>
) : PrxRequestBase(ecsCallback) {

    /**
     * Overriding the base's callback sends results to the one given to this constructor, typed for
     * ECSProduct.
     */
    override val callback = ecsCallback

    private fun createRequest(ctn: String): ProductAssetRequest {
        return ProductAssetRequest(
            ctn,
            PrxConstants.Sector.B2C,
            PrxConstants.Catalog.CONSUMER,
            null
        )
    }

    fun fetchAssets() {
        // Slashes in the ctn become underscores, e.g. "HX6730/02" is requested as "HX6730_02".
        val request = createRequest(ecsProduct.ctn.replace('/', '_'))
        requestManager.executeRequest(request, this)
    }

    override fun onResponseSuccess(responseData: ResponseData?) {
        // A null responseData is ignored, so no callback fires for it.
        responseData?.let { rd ->
            val response = rd as AssetModel
            if (response.isSuccess == true) {
                val assets = response.data?.assets
                val mapper = EcsAssetMapper()
                // When data or its asset list is null, the product's assets are set to null rather
                // than kept.
                ecsProduct.assets = assets?.let { mapper.getRequiredValidAssets(it) }
                callback.onResponse(ecsProduct)
            } else {
                // Any unsuccessful response reports NOT_FOUND, with the PRX error id.
                val error: EcsError =
                    EcsError("NOT_FOUND", PrxError.PrxErrorType.NOT_FOUND.id, null)
                callback.onFailure(error)
            }
        }
    }
}
