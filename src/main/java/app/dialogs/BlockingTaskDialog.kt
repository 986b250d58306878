/*
 * Shows a series of blocking dialogs, all under one shared fragment tag, through the show and
 * dismiss methods inherited from DialogManager. Each public show method first runs the
 * onDialogShown callback and then passes a dialog model to show. Every button handler ends in
 * dismiss, which in turn runs onDialogDismiss. The privacy-notice and terms dialogs also get a
 * Spannable message in which the inserted phrase is made clickable.
 */
package app.dialogs

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import alertdialog2.AlertDialogModel
import alertdialog2.AlertDialogModelCustom
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.OnboardingNavUtils
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.ohc.sonicpro.R

class BlockingTaskDialog(
    private val context: Context,
    private val onDialogShown: () -> Unit,
    private val onDialogDismiss: () -> Unit,
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager) {
    /**
     * Builds a span for a clickable phrase. On tap it passes the key and a fixed fallback string
     * to ProductConfigUtils.getProductUrl, and hands whatever that delivers to
     * OnboardingNavUtils.showMessage.
     */
    private fun link(url: String): ClickableSpan =
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                ProductConfigUtils.getProductUrl(url, {
                    OnboardingNavUtils.showMessage(context, it)
                }, "https://www.vendor.example")
            }

            // Replaces the default link styling, so the phrase is drawn underlined in the
            // dark-blue colour resource.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.apply {
                    color = ContextCompat.getColor(context, R.color.uikit_philips_dark_blue)
                    isUnderlineText = true
                }
            }
        }

    /**
     * The message resource is expected to hold one placeholder, and the Tap_Here text is put into
     * it. The same text is then passed to applySpans as the phrase to mark, so the span lands on
     * the words that were inserted. If the message has no placeholder, String.format ignores the
     * extra argument and the phrase does not appear in the text.
     */
    private fun buildPrivacyNoticeText(@StringRes msgStringId: Int): Spannable {
        val tapHere = context.getString(R.string.Tap_Here)
        val string = String.format(context.getString(msgStringId), tapHere)

        return LinkTextHelper().applySpans(
            string, arrayListOf(tapHere), arrayListOf(
                link("privacy.notice")
            )
        )
    }

    /**
     * Uses the same pattern as the privacy text, but inserts VIEW_UPDATE and links it to the terms
     * key.
     */
    private fun buildTermsText(@StringRes msgStringId: Int): Spannable {
        val viewUpdate = context.getString(R.string.VIEW_UPDATE)
        val string = String.format(context.getString(msgStringId), viewUpdate)

        return LinkTextHelper().applySpans(
            string, arrayListOf(viewUpdate), arrayListOf(
                link("terms.condition")
            )
        )
    }

    private fun invokeOnDialogShown() {
        onDialogShown()
    }

    /**
     * The guard lets dismiss run when no fragment is shown. onDialogDismiss still fires on each
     * call, so the callbacks stay paired with showing even if the dialog was already gone.
     */
    override fun dismiss() {
        if (dialogFragment != null) super.dismiss()
        onDialogDismiss()
    }

    fun showRegistrationSuccess() {
        // The shown callback runs before show, so the caller is told of the block before the
        // dialog appears.
        invokeOnDialogShown()
        show(
            AlertDialogModel(
                context, 0, messageStringId = R.string.DELTA_DENTAL_REGISTRATION_SUCCESS_MESSAGE,
                positiveButtonStrId = R.string.OK,
                positiveButtonListener = { onOkClicked() }
            ), BLOCKING_TAG
        )
    }

    /**
     * This model has no button listener, so the dialog closes only when dismiss is called from
     * outside.
     */
    fun showPleaseWait() {
        invokeOnDialogShown()
        show(
            AlertDialogModelCustom(
                context, -1, layoutId = R.layout.please_wait_dialog
            ),
            BLOCKING_TAG
        )
    }

    /**
     * The message id is 0 here because the text comes from body, which is passed separately as a
     * SpannableString.
     */
    fun showDataSyncInfo(
        title: String, body: String, pListener: () -> Unit, nListener: () -> Unit
    ) {
        invokeOnDialogShown()
        show(
            AlertDialogModel(
                context, 0, messageStringId = 0,
                positiveButtonStrId = R.string.DATA_SYNC_INFO_ACTION_TEXT,
                positiveButtonListener = { onPositiveClicked(pListener) },

                negativeButtonStrId = R.string.GOAL_LEARN_MORE,
                negativeButtonListener = { onNegativeClicked(nListener) },

                titleString = title
            ), SpannableString(body), BLOCKING_TAG
        )
    }

    /**
     * The resource id is also given to buildPrivacyNoticeText, and the Spannable it returns is the
     * text shown with the clickable phrase.
     */
    fun showPrivacyNoticeUpdate() {
        invokeOnDialogShown()
        show(
            AlertDialogModel(
                context, R.string.ABT_PRIVACY_NOTICE, R.string.Privacy_Notice_Update_Description,
                R.string.OK, { onPrivacyOkClicked() },
                dialogType = 1,
            ),
            buildPrivacyNoticeText(R.string.Privacy_Notice_Update_Description), BLOCKING_TAG
        )
    }

    fun showTermsUpdate() {
        invokeOnDialogShown()
        show(
            AlertDialogModel(
                context, R.string.ABT_TERMS_OF_USE, R.string.TERMS_AND_CONDITIONS_UPDATE_DESC,
                R.string.OK, { onTermsOkClicked() },
                dialogType = 1
            ),
            buildTermsText(R.string.TERMS_AND_CONDITIONS_UPDATE_DESC), BLOCKING_TAG
        )
    }

    fun showUserLoggedOut(pListener: () -> Unit) {
        invokeOnDialogShown()
        show(
            AlertDialogModel(
                context, R.string.TITLE_USER_LOGGED_OUT, R.string.MESSAGE_USER_LOGGED_OUT,
                R.string.OK, { onLoggedOutOkClicked(pListener) }
            ), BLOCKING_TAG
        )
    }

    private fun onOkClicked() {
        dismiss()
    }

    /**
     * The caller's action runs while the dialog is still shown. The order is pListener, then
     * dismiss, then onDialogDismiss.
     */
    private fun onPositiveClicked(action: () -> Unit) {
        action()
        dismiss()
    }

    private fun onNegativeClicked(action: () -> Unit) {
        action()
        dismiss()
    }

    private fun onPrivacyOkClicked() {
        dismiss()
    }

    private fun onTermsOkClicked() {
        dismiss()
    }

    private fun onLoggedOutOkClicked(action: () -> Unit) {
        action()
        dismiss()
    }

    companion object {
        /**
         * All dialogs share this tag, so each show here targets the same fragment slot.
         */
        private const val BLOCKING_TAG = "HOME..BlockingTaskDialogs"
    }
}
