/*
 * Keeps at most one dialog on screen through the given FragmentManager. Every show overload first
 * dismisses the current dialog and gives up if the manager's state is saved or the manager is
 * destroyed. It then shows the new dialog synchronously with showNow and records the fragment and
 * its tag. isVisible answers from the recorded tag, and dismiss clears both the fragment and the
 * tag.
 */
package com.philips.cdp.ohc.tuscany

import android.text.Spannable
import android.view.View
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import alertdialog2.CustomAlertDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.utility.log.TuscanyLog

open class DialogManager(private val fragmentManager: FragmentManager) {
    /**
     * Set only after showNow succeeds, so a failed show leaves it null because dismissAndContinue
     * has already cleared it.
     */
    private var visibleDialogTag: String? = null

    protected var dialogFragment: DialogFragment? = null

    fun show(alertDialogModel: AlertDialogModel, body: Spannable, tag: String? = null) {
        if (!dismissAndContinue()) return

        val dialogFragment = CustomAlertDialogFragment.CustomAlertDialogBuilder(alertDialogModel).create()
        dialogFragment.setMessageText(body)

        this.dialogFragment = dialogFragment
        showAllowingStateLoss(dialogFragment, tag)
    }

    fun show(alertDialogModel: AlertDialogModel, tag: String? = null) {
        if (!dismissAndContinue()) return

        dialogFragment = CustomAlertDialogFragment.CustomAlertDialogBuilder(alertDialogModel).create()
        showAllowingStateLoss(dialogFragment, tag)
    }

    /**
     * Returns null when the dialog cannot be shown. Otherwise it returns the builder's custom
     * view, and the !! throws if the builder has none.
     */
    protected fun show(alertDialogModelCustom: AlertDialogModelCustom, tag: String? = null): View? {
        if (!dismissAndContinue()) return null

        val builder = CustomAlertDialogFragment.CustomAlertDialogBuilder(alertDialogModelCustom)
        dialogFragment = builder.create()
        showAllowingStateLoss(dialogFragment, tag)

        return builder.customView!!
    }

    fun show(fullScreenDialogFragment: FullScreenDialogFragment, tag: String? = null) {
        if (!dismissAndContinue()) return

        this.dialogFragment = fullScreenDialogFragment
        showAllowingStateLoss(fullScreenDialogFragment, tag)
    }

    fun show(dialogFragment: DialogFragment, tag: String? = null) {
        if (!dismissAndContinue()) return

        this.dialogFragment = dialogFragment
        showAllowingStateLoss(dialogFragment, tag)
    }

    /**
     * Dismiss the previous dialogs
     *
     * @return true -> if a new dialog can be shown else return false
     */
    private fun dismissAndContinue(): Boolean {
        dismiss()
        // The previous dialog is cleared even when this returns false, so a refused show still
        // leaves no dialog tracked.
        return !fragmentManager.isStateSaved && !fragmentManager.isDestroyed
    }

    private fun showAllowingStateLoss(dialog: DialogFragment?, tag: String? = null) {
        try {
            // showNow commits at once, so the dialog is added before this returns. An
            // IllegalStateException is logged and swallowed, leaving the fragment recorded but the
            // tag unset.
            dialog?.showNow(fragmentManager, tag)
            visibleDialogTag = tag
        } catch (exception: IllegalStateException) {
            TuscanyLog.printStackTrace(exception)
        }
    }

    open fun dismiss() {
        val dialogFragment = dialogFragment
        if (dialogFragment != null) {
            dialogFragment.isAdded
            // With state saved, the dismissal is skipped, yet the references are still cleared
            // below.
            if (!fragmentManager.isStateSaved) {
                this.dialogFragment?.dismissAllowingStateLoss()
            }

            this.dialogFragment = null
            visibleDialogTag = null
        }
    }

    fun isVisible(tag: String): Boolean {
        // Comparison is case-sensitive and is false whenever no tag is recorded.
        return tag.equals(visibleDialogTag, false)
    }

    fun logI(tag: String, message: String) = TuscanyLog.i(tag, message)
}
