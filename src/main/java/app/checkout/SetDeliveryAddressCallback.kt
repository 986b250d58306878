/*
 * Publishes the cart returned after setting a delivery address to the view model's cart LiveData.
 * Errors arrive as a list and only the first element is read. Its code, or the default code when
 * absent, decides between retrying the current request type on session expiry and publishing an
 * ErrorResult. setRequestType changes which request is retried or reported.
 */
package app.checkout

import analytics.tracking.AppConstants
import analytics.tracking.ErrorCodes
import app.base.ErrorInfo
import app.base.ErrorResult
import callback.EcsCallback
import app.error.EcsError
import app.helper.MECErrorHelper
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.mec.common.MECRequestType

class SetDeliveryAddressCallback(private val addressViewModel: BindingAdapters)
    : EcsCallback<ECSShoppingCart, List<EcsError>> {

    private var requestType: MECRequestType = MECRequestType.MEC_SET_DELIVERY_ADDRESS

    override fun onResponse(result: ECSShoppingCart) {
        addressViewModel.cartLiveData().value = result
    }

    /**
     * Expects at least one error in the list. A null message becomes an empty string.
     */
    override fun handleError(ecsError: List<EcsError>) {
        val errorInfo = ErrorInfo(
            null,
            ErrorCategory.TECHNICAL_ERROR,
            ecsError[0].errorCode ?: AppConstants.defaultErrorCode(),
            MECErrorHelper.serviceName(),
            ecsError[0].errorType?.name,
            requestType
        )
        val errorResult = ErrorResult(ecsError[0].errorMessage ?: "", errorInfo)
        if(ErrorCodes.isSessionExpired(ecsError[0].errorCode ?: AppConstants.defaultErrorCode())){
            addressViewModel.retryRequest(requestType)
        } else {
            addressViewModel.errorLiveData().value = errorResult
        }
    }

    fun setRequestType(requestType : MECRequestType) {
        this.requestType = requestType
    }
}
