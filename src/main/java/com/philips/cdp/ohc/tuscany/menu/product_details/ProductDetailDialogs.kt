package com.philips.cdp.ohc.tuscany.menu.product_details

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class ProductDetailDialogs(
    private val context: Context,
    fragmentManager: FragmentManager,
) : DialogManager(fragmentManager) {

    /**
     * The positive button confirms handle deletion. The clicked view is dropped, so callers pass
     * no-argument lambdas.
     */
    fun showDeleteDialog(pListener: () -> Unit, nListener: () -> Unit) {
        val dialog = AlertDialogModel(
            context = context,
            header = R.string.DART_DEREG_DIALOG_TITLE,
            message = R.string.BRUS_DELETE_HANDLE_MSG,
            positiveBtnID = R.string.BRUS_YES_DELETE,
            pListener = { view -> pListener() },
            negativeBtnID = R.string.GOAL_CANCEL,
            nListener = { view -> nListener() }
        )
        show(dialog)
    }

    /**
     * This asks whether to continue when no previous handle is found. Both buttons forward to the
     * given callbacks.
     */
    fun showNoPreviousHandleDialog(pListener: () -> Unit, nListener: () -> Unit) {
        val dialog = AlertDialogModel(
            context = context,
            header = R.string.BRUS_NO_PREV_HANDLE_FOUND,
            message = R.string.BRUS_WOULD_LIKE_CNT,
            positiveBtnID = R.string.BRUS_YES_CONTINUE,
            pListener = { view -> pListener() },
            negativeBtnID = R.string.GOAL_CANCEL,
            nListener = { view -> nListener() }
        )
        show(dialog)
    }
}
