/*
 * Builds alert dialogs through the inherited DialogManager show call: an OK/Cancel confirmation
 * and a single-OK error dialog whose message is chosen from a DartError. Each button listener only
 * forwards to the caller's lambda and ignores the clicked View. Both methods use the Context given
 * at construction to build the dialog model.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.ohc.sonicpro.R

class DartDialog(private val context: Context, fragmentManager: FragmentManager) :
    DialogManager(fragmentManager) {

    fun showConfirmDialog(
        @StringRes title: Int,
        @StringRes desc: Int,
        confirmCall: () -> Unit,
        cancelCall: () -> Unit
    ) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = title,
                messageStringId = desc,
                positiveButtonStrId = R.string.OK,
                negativeButtonStrId = R.string.cancel,
                positiveButtonListener = { onConfirmClicked(confirmCall, it) },
                negativeButtonListener = { onCancelClicked(cancelCall, it) }
            )
        )
    }

    private fun onConfirmClicked(confirmCall: () -> Unit, view: View) {
        confirmCall()
    }

    private fun onCancelClicked(cancelCall: () -> Unit, view: View) {
        cancelCall()
    }

    /**
     * The error dialog has only a positive button, so listener is the only way the caller learns
     * the dialog was acknowledged.
     */
    fun showErrorDialog(dartError: DartError, listener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = 0,
                messageStringId = dartError.mapErrorToStringRes(),
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { onErrorOkClicked(listener, it) }
            )
        )
    }

    private fun onErrorOkClicked(
        listener: () -> Unit,
        view: View
    ) {
        listener()
    }

    /**
     * NETWORK_ERROR shows the no-internet text and SUCCESS its own text; any other value falls
     * through to the generic error message.
     */
    private fun DartError.mapErrorToStringRes(): Int = when (this) {
        DartError.NETWORK_ERROR -> {
            R.string.NO_INTERNET_DESCRIPTION
        }

        DartError.SUCCESS -> {
            R.string.DART_NO_ERROR
        }

        else -> R.string.DART_OTHER_ERROR
    }
}
