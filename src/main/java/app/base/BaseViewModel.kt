package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.mec.common.MECRequestType

/**
 * Base of the shop view models: runs a request and publishes its errors, including a request the
 * shop service refuses before sending (an ECSException for missing setup or bad input), on
 * getErrorLiveData().
 */
open class BaseViewModel : ViewModel() {

    private val errorLiveData = MutableLiveData<ErrorResult>()

    fun getErrorLiveData(): MutableLiveData<ErrorResult> = errorLiveData

    fun errorLiveData(): MutableLiveData<ErrorResult> = errorLiveData

    /**
     * Runs the request; a refusal is handed to onRefused instead of escaping.
     */
    fun execute(action: () -> Unit, onRefused: (ECSException) -> Unit) {
        try {
            action()
        } catch (e: ECSException) {
            onRefused(e)
        }
    }

    /**
     * Publishes a refused request as a technical error.
     */
    fun createCallback(requestType: MECRequestType? = null): (ECSException) -> Unit = { exception ->
        val errorInfo = requestType?.let {
            ErrorInfo(exception, ErrorCategory.TECHNICAL_ERROR, exception.errorCode, null,
                exception.errorType.name, it)
        }
        errorLiveData.value = ErrorResult(exception.message, errorInfo)
    }

}
