/*
 * Builds the alert dialogs for the data restore page and hands each one to the inherited show; the
 * fragment later closes them through the inherited dismiss once syncing finishes. Each method
 * takes plain callbacks and wraps them as the dialog's button listeners, so no restore logic lives
 * here.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingPagerAdapter
import com.philips.ohc.sonicpro.R

class DataRestoreDialogs(private val context: Context, fragmentManager: FragmentManager) :
    OnBoardingPagerAdapter(fragmentManager) {

    /**
     * Built with a custom layout and no button ids or listeners, so the user cannot act on it, and
     * closing it is up to the fragment.
     */
    fun showSyncingDialog() {
        show(
            AlertDialogModelCustom(
                context = context,
                titleStringId = 0,
                layoutId = R.layout.moment_restore_data_syching_dialog,
            )
        )
    }

    fun showOfflineDialog(pListener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = R.string.csw_offline_title,
                messageStringId = R.string.INTERNET_OFFLINE_ERROR_DESCRIPTION,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { pListener.invoke() }
            )
        )
    }

    /**
     * Retry is always the negative button and calls nListener; the continue label is set only when
     * showContinueButton is true, which the fragment passes once retries are used up.
     */
    fun showSyncFailedDialog(showContinueButton:Boolean,pListener: () -> Unit, nListener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = R.string.DATA_RESTORE,
                messageStringId = R.string.DATA_SYNC_FAILED,
                positiveButtonStrId =  if(showContinueButton) R.string.TXT_CONTINUE else 0,
                positiveButtonListener = { pListener.invoke() },
                negativeButtonStrId = R.string.CODA_RETRY,
                negativeButtonListener = { nListener.invoke() }
            )
        )
    }

    fun showLoggedOutDialog(pListener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = R.string.TITLE_USER_LOGGED_OUT,
                messageStringId = R.string.MESSAGE_USER_LOGGED_OUT,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { pListener.invoke() }
            )
        )
    }

}
