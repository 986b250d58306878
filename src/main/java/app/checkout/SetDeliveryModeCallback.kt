/*
 * Publishes the cart returned after setting a delivery mode to the view model. On error it builds
 * ErrorInfo, using the default code when none is given. A session-expired code triggers
 * retryRequest for MEC_SET_DELIVERY_MODE, and any other code publishes the ErrorResult to
 * errorLiveData. Unlike the other callbacks, the request type here is fixed and has no setter.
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

class SetDeliveryModeCallback(private val addressViewModel : BindingAdapters): EcsCallback<ECSShoppingCart, EcsError> {

    private val requestType: MECRequestType = MECRequestType.MEC_SET_DELIVERY_MODE

    override fun onResponse(result: ECSShoppingCart) {
        addressViewModel.cartLiveData().value = result
    }

    override fun handleError(ecsError: EcsError) {
        val errorInfo = ErrorInfo(
            null,
            ErrorCategory.TECHNICAL_ERROR,
            ecsError.errorCode ?: AppConstants.defaultErrorCode(),
            MECErrorHelper.serviceName(),
            ecsError.errorType?.name,
            requestType
        )
        val errorResult = ErrorResult(ecsError.errorMessage, errorInfo)
        if(ErrorCodes.isSessionExpired(ecsError.errorCode ?: AppConstants.defaultErrorCode())){
            addressViewModel.retryRequest(requestType)
        } else {
            addressViewModel.errorLiveData().value = errorResult
        }
    }
}
