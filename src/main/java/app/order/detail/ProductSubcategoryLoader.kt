/*
 * Loads CDLS details in two steps. fetchCdlsDetailsForCtn fetches the product for a CTN through
 * the ECS microservice, then passes its subcategory to fetchCdlsDetails, which sends a PRX
 * CDLSRequest with the given callback. A successful request reports only through that callback. A
 * failed product fetch becomes a PRX-style error posted on the callback's bus.
 */
package app.order.detail

import android.content.Context
import com.philips.cdp.prxclient.PRXDependencies
import com.philips.cdp.prxclient.RequestManager
import com.philips.cdp.prxclient.request.CDLSRequest
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.mec.common.MECRequestType
import com.philips.platform.mec.utils.MECDataHolder
import analytics.tracking.AddressFormState
import app.error.EcsError
import callback.EcsCallback
import app.base.ErrorInfo as PrxErrorInfo
import app.base.ErrorResult as PrxErrorResponse
import constants.PrxErrorDefaults

class ProductSubcategoryLoader {

    private var requestManager: RequestManager = RequestManager()

    fun fetchCdlsDetails(context: Context, productSubCategory: String, prxContactsResponseCallback: CdlsDetailsCallback) {
        val request = CDLSRequest(productSubCategory)
        val deps = PRXDependencies(context,MECDataHolder.getAppInfra(),"MEC")
        // The request manager is initialised again on every call, with the app infra from
        // MECDataHolder and the "MEC" tag.
        requestManager.init(deps)
        requestManager.executeRequest(request, prxContactsResponseCallback)
    }

    fun fetchCdlsDetailsForCtn(context: Context, ctn: String, prxContactsResponseCallback: CdlsDetailsCallback) {
        MECDataHolder.getEcsServices().getMicroService().fetchProduct(ctn, object : EcsCallback<ECSProduct, EcsError> {
            override fun onResponse(result: ECSProduct) {
                // A product without a summary or subcategory still issues a CDLS request, with an
                // empty subcategory.
                val subcategory = result.summary?.subcategory ?: ""
                fetchCdlsDetails(context, subcategory, prxContactsResponseCallback)
            }

            override fun onError(ecsError: EcsError) {
                // The error code falls back to the default when ECS gives none, and the error is
                // tagged as a technical error from a product fetch.
                val errorResponse = PrxErrorResponse(ecsError.errorMessage,
                    PrxErrorInfo(
                        null, ErrorCategory.TECHNICAL_ERROR,
                        ecsError.errorCode ?: AddressFormState.getDefaultErrorCode(),
                        PrxErrorDefaults.getErrorSource(), ecsError.errorType?.name,
                        MECRequestType.MEC_FETCH_PRODUCTS
                    ))
                prxContactsResponseCallback.bus.events.post(errorResponse)
            }
        })
    }
}
