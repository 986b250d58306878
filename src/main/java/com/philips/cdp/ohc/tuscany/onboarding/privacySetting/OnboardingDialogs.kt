/*
 * Builds and shows the onboarding alert dialogs using show, dismiss and isVisible, which are
 * inherited from OnBoardingPagerAdapter. Each method wraps string or layout resources and click
 * listeners in a dialog model. Only the please-wait dialog is shown under a tag, and
 * isPleaseWaitShowing looks that tag up.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingPagerAdapter
import com.philips.ohc.sonicpro.R

class OnboardingDialogs(
    private val context: Context, fragmentManager: FragmentManager
) : OnBoardingPagerAdapter(fragmentManager) {

    /**
     * This string must match the tag passed in showPleaseWait, or this check will not see the
     * dialog.
     */
    fun isPleaseWaitShowing() = isVisible(OnboardingDialogs::class.java.name + ".fetchPleaseWait")

    /**
     * The negative button, GO_BACK, only dismisses the dialog. The positive button dismisses first
     * and then runs nListener, so the callback runs after the dialog is closing.
     */
    fun showConfirmDialog(nListener: () -> Unit) {
        val nButtonListener = View.OnClickListener { dismiss() }
        var pButtonLabel = R.string.IAM_SURE
        val pButtonListener = View.OnClickListener {
            dismiss()
            nListener()
        }
        val model = AlertDialogModel(
            context,
            -1,
            R.string.ANALYTICS_RECONSIDER_MSG,
            R.string.GO_BACK,
            nButtonListener,
            pButtonLabel,
            pButtonListener
        )
        show(model)
    }

    fun showPleaseWait() {
        val model = AlertDialogModelCustom(
            context,
            -1,
            R.layout.please_wait_dialog,
        )
        show(model, OnboardingDialogs::class.java.name + ".fetchPleaseWait")
    }

    fun showOfflineDialog(pListener: () -> Unit) {
        val pButtonLabel = R.string.OK
        // Unlike showConfirmDialog, this OK listener calls no dismiss itself and only runs
        // pListener. The error and logged-out dialogs below do the same.
        val pButtonListener = View.OnClickListener { pListener() }
        val model = AlertDialogModel(
            context,
            titleStringId = R.string.csw_offline_title,
            messageStringId = R.string.csw_offline_message,
            positiveButtonStrId = pButtonLabel,
            positiveButtonListener = pButtonListener,
        )
        show(model)
    }

    fun showErrorDialog(pListener: () -> Unit) {
        val pButtonLabel = R.string.OK
        val pButtonListener = View.OnClickListener { pListener() }
        val model = AlertDialogModel(
            context,
            titleStringId = 0,
            messageStringId = R.string.OTHER_ERROR_DESCRIPTION,
            positiveButtonStrId = pButtonLabel,
            positiveButtonListener = pButtonListener
        )
        show(model)
    }

    fun showLoggedOutDialog(pListener: () -> Unit) {
        val pButtonLabel = R.string.OK
        val pButtonListener = View.OnClickListener { pListener() }
        val model = AlertDialogModel(
            context,
            titleStringId = R.string.TITLE_USER_LOGGED_OUT,
            messageStringId = R.string.MESSAGE_USER_LOGGED_OUT,
            positiveButtonStrId = pButtonLabel,
            positiveButtonListener = pButtonListener
        )
        show(model)
    }
}
