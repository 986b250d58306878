/*
 * Shows a calendar permission prompt through DialogManager, using a title, a message, a positive
 * button label and a "don't allow" button.
 */
package com.philips.cdp.ohc.tuscany.menu.dpvisit

import android.content.Context
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

class ReminderPermissionDialog(
    private val context: Context,
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager) {
    /**
     * The positive button runs the caller's listener and then dismisses the dialog. The negative
     * button only dismisses it, so the listener never runs on refusal.
     */
    fun showPermissionDialog(pListener: () -> Unit) {
        show(
            AlertDialogModel(
                context,
                R.string.PERMISSION_CAL_TITLE,
                R.string.GOAL_REMIND_APNT,
                R.string.ONBG_FEATURE_TOUR_PG6,
                positiveButtonListener = { pListener.invoke(); dismiss() },
                negativeButtonStrId = R.string.ALERT_MSG_DONT_ALLOW,
                negativeButtonListener = { dismiss() }
            )
        )
    }
}
