/*
 * Receives the outcome of a collection-point search from the shop service. A list goes straight
 * into the view model's collection-points LiveData. An error either starts the fetch again through
 * the view model or becomes an ErrorResult on its error LiveData. Both paths assign value, which
 * LiveData allows only on the main thread.
 */
package app.checkout

import analytics.tracking.AppConstants
import analytics.tracking.ErrorCodes
import app.base.ErrorInfo
import app.base.ErrorResult
import app.error.EcsError
import app.helper.MECErrorHelper
import callback.EcsCallback
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.mec.common.MECRequestType

/**
 * Publishes the collection points of a search on the view model, or its error.
 */
class CollectionPointsCallback(private val collectionPointsViewModel: CollectionPointsViewModel)
    : EcsCallback<List<CollectionPoint>, EcsError> {

    /**
     * One request type serves both the repeated fetch and the ErrorInfo.
     */
    private val requestType: MECRequestType = MECRequestType.MEC_FETCH_COLLECTION_POINTS

    override fun onResponse(result: List<CollectionPoint>) {
        collectionPointsViewModel.getCollectionPoints().value = result
    }

    /**
     * An expired session repeats the search instead of publishing an error.
     */
    override fun handleError(ecsError: EcsError) {
        // A missing code falls back to the app's default code, so the session check and ErrorInfo
        // always get a value.
        val errorCode = ecsError.errorCode ?: AppConstants.defaultErrorCode()
        if (ErrorCodes.isSessionExpired(errorCode)) {
            // Each expired-session reply starts another fetch; no count of repeats is kept here.
            collectionPointsViewModel.fetch(requestType)
            return
        }
        // No exception is attached; the type name is null when the error has no type.
        val errorInfo = ErrorInfo(
            null,
            ErrorCategory.TECHNICAL_ERROR,
            errorCode,
            MECErrorHelper.serviceName(),
            ecsError.errorType?.name,
            requestType
        )
        collectionPointsViewModel.getErrorLiveData().value = ErrorResult(ecsError.errorMessage, errorInfo)
    }
}
