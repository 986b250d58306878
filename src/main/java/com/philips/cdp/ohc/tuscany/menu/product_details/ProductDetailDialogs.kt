/*
 * Builds two confirmation dialogs and hands each one to the inherited show method of
 * DialogManager, which receives the FragmentManager. The callers' zero-argument callbacks are
 * wrapped so that the clicked view passed by AlertDialogModel is dropped.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

/**
 * The context is kept only to build AlertDialogModel instances. fragmentManager is passed straight
 * to the superclass and is not stored here.
 */
class ProductDetailDialogs(
    private val context: Context,
    fragmentManager: FragmentManager,
) : DialogManager(fragmentManager) {

    /**
     * pListener is tied to the positive button and nListener to the negative one. Neither is
     * invoked by this class; the dialog's buttons call them.
     */
    fun showDeleteDialog(pListener: () -> Unit, nListener: () -> Unit) {
        val dialog = AlertDialogModel(
            context = context,
            titleStringId = R.string.DART_DEREG_DIALOG_TITLE,
            messageStringId = R.string.BRUS_DELETE_HANDLE_MSG,
            positiveButtonStrId = R.string.BRUS_YES_DELETE,
            positiveButtonListener = { view -> pListener() },
            negativeButtonStrId = R.string.GOAL_CANCEL,
            negativeButtonListener = { view -> nListener() }
        )
        show(dialog)
    }

    fun showNoPreviousHandleDialog(pListener: () -> Unit, nListener: () -> Unit) {
        val dialog = AlertDialogModel(
            context = context,
            titleStringId = R.string.BRUS_NO_PREV_HANDLE_FOUND,
            messageStringId = R.string.BRUS_WOULD_LIKE_CNT,
            positiveButtonStrId = R.string.BRUS_YES_CONTINUE,
            positiveButtonListener = { view -> pListener() },
            negativeButtonStrId = R.string.GOAL_CANCEL,
            negativeButtonListener = { view -> nListener() }
        )
        show(dialog)
    }
}
