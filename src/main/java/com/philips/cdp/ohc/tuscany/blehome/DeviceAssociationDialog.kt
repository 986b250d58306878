/*
 * Shows an OK/cancel device-association alert through DialogManager. Only OK runs the caller's
 * callback, and both buttons dismiss the dialog.
 */
package com.philips.cdp.ohc.tuscany.blehome

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class DeviceAssociationDialog(
    private val context: Context,
    fragmentManager: FragmentManager
): DialogManager(fragmentManager) {
    fun showAssociationDialog(pListener: ()->Unit) {
        show(
            alertDialogModel = AlertDialogModel(
                context = context,
                titleStringId = R.string.DEVICE_ASSOCIATION_TITLE,
                messageStringId = R.string.DEVICE_ASSOCIATION_MESSAGE,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = {
                    pListener()
                    dismiss()
                },
                negativeButtonStrId = R.string.ALRT_BTN_CANCEL,
                negativeButtonListener = {
                    dismiss()
                },
            )
        )
    }
}
