/*
 * Shows a single-button offline error message through the DialogManager base on the given fragment
 * manager, passing title id 0. The OK button dismisses the dialog.
 */
package app.account

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class NetworkErrorDialog(
    private val context: Context,
    fragmentManager: FragmentManager
) :
    DialogManager(fragmentManager) {

    fun showNetworkErrorDialog() {
        show(
            AlertDialogModel(
                context,
                titleStringId = 0,
                messageStringId = R.string.INTERNET_OFFLINE_ERROR_DESCRIPTION,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = {
                    dismiss()
                }
            )
        )
    }
}
