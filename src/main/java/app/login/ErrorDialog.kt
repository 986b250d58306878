/*
 * Shows the login flow's error dialogs: browser not supported, offline, and a free-text error.
 * Each one builds an AlertDialogModel with a single OK button whose click dismisses the dialog
 * before calling the caller's listener.
 */
package app.login

import android.content.Context
import android.text.SpannableString
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingPagerAdapter
import com.philips.ohc.sonicpro.R

class ErrorDialog(private val context: Context, fragmentManager: FragmentManager) :
    OnBoardingPagerAdapter(fragmentManager) {
    fun showBrowserNotSupported(pListener: () -> Unit) {
        show(AlertDialogModel(context, 0, R.string.BROWSER_NOT_SUPPORTED_UDI, R.string.OK, { v ->
            dismiss()
            pListener()
        }))
    }

    fun showOffline(pListener: () -> Unit) {
        show(AlertDialogModel(context, R.string.csw_offline_title, R.string.csw_offline_message, R.string.OK, { v ->
            dismiss()
            pListener()
        }))
    }

    /**
     * Both resource ids passed for title and message are 0, and the caller's text is passed as a
     * SpannableString alongside the model.
     */
    fun showError(errorMessage: String, pListener: () -> Unit) {
        show(AlertDialogModel(context, 0, 0, R.string.OK, { v ->
            dismiss()
            pListener()
        }), SpannableString(errorMessage))
    }
}
