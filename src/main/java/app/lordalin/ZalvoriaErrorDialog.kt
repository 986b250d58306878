package app.lordalin

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

import alertdialog2.AlertDialogModel
import dialog.SonicareDialogEventListener

/**
 * Shows error dialogs through DialogManager; only type codes 30 and 31 produce a dialog.
 */
class ZalvoriaErrorDialog(private val context: Context, fragmentManger: FragmentManager) : DialogManager(fragmentManger) {

    private fun showInternetOfflineDialog(zalvoriaDialogEventListener: SonicareDialogEventListener) {

        show(
            AlertDialogModel(
                context = context,
                title = -1,
                message = R.string.ONBG_INTERNET_OFFLINE,
                positiveButton = R.string.OK,
                positiveListener = { view -> onInternetOfflinePositiveClick(zalvoriaDialogEventListener, this, view) }
            )
        )
    }

    /**
     * The listener is notified before dismissal, so it runs while the dialog is still showing.
     */
    private fun onInternetOfflinePositiveClick(zalvoriaDialogEventListener: SonicareDialogEventListener, dialog: ZalvoriaErrorDialog, view: View) {

        zalvoriaDialogEventListener.onPositiveButtonClick()
        dialog.dismiss()
    }

    private fun showConnectionFailureDialog(zalvoriaDialogEventListener: SonicareDialogEventListener) {

        show(
            AlertDialogModel(
                context = context,
                title = -1,
                message = R.string.DELTA_DENTAL_SERVER_CONNECTION_FAILURE,
                positiveButton = R.string.OK,
                positiveListener = { view -> onConnectionFailurePositiveClick(zalvoriaDialogEventListener, this, view) }
            )
        )
    }

    /**
     * Same order as the offline handler: notify the listener first, then dismiss.
     */
    private fun onConnectionFailurePositiveClick(zalvoriaDialogEventListener: SonicareDialogEventListener, dialog: ZalvoriaErrorDialog, view: View) {

        zalvoriaDialogEventListener.onPositiveButtonClick()
        dialog.dismiss()
    }

    /**
     * Maps a type code to a dialog: 30 shows the server connection failure, 31 the offline
     * message. Any other code shows nothing and never calls the listener.
     */
    fun showZalvoriaDialog(zalvoriaDialogType: Int, zalvoriaDialogEventListener: SonicareDialogEventListener) {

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
