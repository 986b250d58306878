/*
 * Shows single-button error alerts through the inherited DialogManager show and dismiss calls.
 * showZalvoriaDialog is the only public entry: it maps a numeric type to one of two message
 * dialogs. Each OK press first calls the caller's PositiveButtonListener and then dismisses this
 * dialog.
 */
package app.lordalin

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

import alertdialog2.AlertDialogModel
import alertdialog2.PositiveButtonListener

class ZalvoriaErrorDialog(private val context: Context, fragmentManger: FragmentManager) : DialogManager(fragmentManger) {

    private fun showInternetOfflineDialog(zalvoriaDialogEventListener: PositiveButtonListener) {

        show(
            AlertDialogModel(
                context = context,
                titleStringId = -1,
                messageStringId = R.string.ONBG_INTERNET_OFFLINE,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { view -> onInternetOfflinePositiveClick(zalvoriaDialogEventListener, this, view) }
            )
        )
    }

    private fun onInternetOfflinePositiveClick(zalvoriaDialogEventListener: PositiveButtonListener, dialog: ZalvoriaErrorDialog, view: View) {

        // The listener runs before dismiss, so the caller reacts while the dialog is still
        // showing.
        zalvoriaDialogEventListener.onPositiveButtonClick()
        dialog.dismiss()
    }

    private fun showConnectionFailureDialog(zalvoriaDialogEventListener: PositiveButtonListener) {

        show(
            AlertDialogModel(
                context = context,
                titleStringId = -1,
                messageStringId = R.string.DELTA_DENTAL_SERVER_CONNECTION_FAILURE,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { view -> onConnectionFailurePositiveClick(zalvoriaDialogEventListener, this, view) }
            )
        )
    }

    private fun onConnectionFailurePositiveClick(zalvoriaDialogEventListener: PositiveButtonListener, dialog: ZalvoriaErrorDialog, view: View) {

        zalvoriaDialogEventListener.onPositiveButtonClick()
        dialog.dismiss()
    }

    /**
     * Type 30 shows the connection-failure message and 31 shows the internet-offline message; any
     * other value shows nothing and never calls the listener.
     */
    fun showZalvoriaDialog(zalvoriaDialogType: Int, zalvoriaDialogEventListener: PositiveButtonListener) {

        when (zalvoriaDialogType) {
            30 -> {
                showConnectionFailureDialog(zalvoriaDialogEventListener)
            }
            31 -> {
                showInternetOfflineDialog(zalvoriaDialogEventListener)
            }
        }
    }
}
