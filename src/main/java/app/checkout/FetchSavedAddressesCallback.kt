/*
 * Feeds the result of a saved-address fetch into the address view model. A successful list goes to
 * its addresses LiveData. An error becomes an ErrorResult tagged with the current request type,
 * unless the code means the session expired. In that case the view model is asked to retry the
 * request and no error is published. setRequestType lets one instance report or retry a request
 * type other than the default fetch.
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
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.mec.common.MECRequestType

class FetchSavedAddressesCallback(private val addressViewModel: BindingAdapters)
    : EcsCallback<List<Address?>, EcsError> {

    private var requestType: MECRequestType = MECRequestType.MEC_FETCH_SAVED_ADDRESSES

    override fun onResponse(result: List<Address?>) {
        addressViewModel.addressesLiveData().value = result
    }

    /**
     * A missing error code is replaced by the default code, both in ErrorInfo and in the
     * session-expiry check.
     */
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

    fun setRequestType(requestType : MECRequestType) {
        this.requestType = requestType
    }
}
