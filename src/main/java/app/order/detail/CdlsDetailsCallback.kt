package app.order.detail

import app.base.ErrorInfo
import app.base.ErrorResult
import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.cdp.prxclient.response.ResponseListener
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.mec.common.MECRequestType
import constants.PrxErrorDefaults
import org.greenrobot.eventbus.EventBus

/**
 * Receives the consumer care contact of an order's product: the details go to the view model,
 * errors are posted on the event bus as an ErrorResult for the screen to show.
 */
class CdlsDetailsCallback(private val cdlsDetailsViewModel: CdlsDetailsViewModel) : ResponseListener {

    val bus = Bus(EventBus.getDefault())

    /**
     * Where the errors of a contact request are posted.
     */
    class Bus(val events: EventBus)

    override fun onResponseSuccess(responseData: ResponseData?) {
        val details = responseData as? CDLSDetails
        if (details != null) {
            cdlsDetailsViewModel.getCdlsDetails().postValue(details)
        } else {
            postError(null, null)
        }
    }

    override fun onResponseError(prxError: PrxError?) {
        postError(prxError?.description, prxError?.statusCode)
    }

    private fun postError(description: String?, statusCode: Int?) {
        val errorInfo = ErrorInfo(
            null, ErrorCategory.TECHNICAL_ERROR,
            statusCode ?: PrxError.PrxErrorType.UNKNOWN_EXCEPTION.id,
            PrxErrorDefaults.getErrorSource(), null,
            MECRequestType.MEC_FETCH_PRODUCTS
        )
        bus.events.post(ErrorResult(description ?: PrxError.PrxErrorType.UNKNOWN_EXCEPTION.description, errorInfo))
    }
}
