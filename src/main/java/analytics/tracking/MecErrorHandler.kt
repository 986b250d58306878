/*
 * Shows an optional error dialog for a MecError and reports the error to MecTracking. showError
 * always ends by calling reportError, which pulls type, request type, category, code and
 * description from the error's details and sends them to the tracking call chosen by category.
 * When the details carry no error code and a context is given, getErrorMessage derives one by
 * mapping the error type name to an ECSErrorType and then to a tracking string.
 */
package analytics.tracking

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.error.ECSErrorType
import mec.errors.MecError
import mec.tracking.MecTracking
import mec.R.string as StringResources
import utils.DialogUtils

class MecErrorHandler {

    fun showError(error: MecError?, showDialog: Boolean, aFragmentManager: FragmentManager?, Acontext: Context) {
        // Both conditions must hold for the dialog; the error is reported whether or not it is
        // shown.
        if(showDialog && aFragmentManager!=null) {
            val buttonText = Acontext.getString(StringResources.mec_ok)
            val errorTitle = Acontext.getString(StringResources.mec_error)
            val message = error?.message() ?: ""
            DialogUtils.showErrorDialog(Acontext, aFragmentManager, buttonText, errorTitle, message)
        }
        reportError(error, Acontext)
    }

    private fun getErrorMessage(mecError: MecError, context: Context): String {
        val errorType = mecError.details()?.errorType()
        var errorMessage = ""
        if (errorType != null) {
            try {
                // valueOf needs an exact enum constant name and throws IllegalArgumentException
                // otherwise, which the catch below turns into an empty message.
                val type = ECSErrorType.valueOf(errorType)
                val errorCode = type.errorCode
                errorMessage = MecTracking.getErrorString(context, errorCode)
            } catch (e: Exception) {
                // unknown error types leave the message empty
            }
        }
        return errorMessage
    }

    fun reportError(error: MecError?, context: Context? = null, extraInfo: Map<String, String>? = null) {
        // With no error type, the status code is used as text, and with neither, "0".
        val errorType = error?.details()?.errorType() ?: (error?.details()?.statusCode() ?: 0).toString()
        val requestType = error?.details()?.requestType()?.name ?: ""
        val errorCategory = error?.details()?.category()
        // getErrorMessage is tried only when a context is given; without one, or with a null
        // error, the code becomes "".
        val errorCode = error?.details()?.errorCode() ?: (if (error != null && context != null) getErrorMessage(error, context) else null) ?: ""
        val description = error?.details()?.description() ?: ""
        // A null or unlisted category tracks nothing.
        when(errorCategory) {
            ErrorCategory.USER_ERROR ->
                MecTracking.trackUserError(errorCode)
            ErrorCategory.TECHNICAL_ERROR ->
                MecTracking.trackCategorizedError(errorCode, errorType, requestType, description, extraInfo)
            ErrorCategory.INFORMATIONAL_ERROR ->
                MecTracking.trackInformational(errorCode)
            else -> {
            }
        }
    }
}
