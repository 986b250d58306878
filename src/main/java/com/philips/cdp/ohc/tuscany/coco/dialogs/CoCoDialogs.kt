package com.philips.cdp.ohc.tuscany.coco.dialogs

import android.content.Context
import alertdialog2.AlertDialogModel
import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

/**
 * This class handles all the dialogs used in common between all the CoCo Features
 */
class CoCoDialogs(private val context: Context, fragmentManager: FragmentManager) : DialogManager(fragmentManager) {
    fun showNetworkErrorDialog() {
        // The OK button only dismisses the dialog; no retry or other action is offered from here.
        show(AlertDialogModel(context, 0, R.string.INTERNET_OFFLINE_ERROR_DESCRIPTION, R.string.OK, { dismiss() }))
    }

}
