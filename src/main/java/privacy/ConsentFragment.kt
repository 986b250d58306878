/*
 * Runs a privacy-consent dialog flow on top of DialogManager's show and dismiss. showPrivacyPolicy
 * is the entry point: accepting dismisses the dialog and calls the positive callback, while
 * declining goes to requestConsent. The first decline shows a single-button reminder prompt, and
 * its continue button clears showPrivacyPrompt and reopens the policy. A second decline then calls
 * the negative callback directly. Both dialogs get their message from buildMessage, which embeds
 * clickable terms-of-use and privacy-notice links handled by the inner LinkSpan class.
 */
package privacy

import alertdialog2.AlertDialogModel
import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import app.elvivik.support.LinkTextHelper
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R

class ConsentFragment(
    private val context: Context,
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager) {

    /**
     * Per-instance flag that stays true until the reminder prompt has been passed once, so later
     * declines skip the prompt and call the negative callback.
     */
    private var showPrivacyPrompt = true

    private fun createLinkSpan(clickableText: String) = LinkSpan(clickableText)

    private fun buildMessage(msgStringId: Int): Spannable {
        val termsOfUse = context.getString(R.string.OB_TERMS_OF_USE)
        val privacyNotice = context.getString(R.string.OB_PRIVACY_NOTICE)
        // The message resource is formatted with the terms-of-use text as its first argument and
        // the privacy-notice text as its second.
        val stringToSpannify = String.format(context.getString(msgStringId), termsOfUse, privacyNotice)
        // Link texts are listed in the same order as their spans below
        val linksClickable = arrayListOf(privacyNotice, termsOfUse)
        // Each string is the lookup key that LinkSpan passes to ProductConfigUtils.getProductUrl
        // when its link is tapped.
        val clickableSpans =
            arrayListOf<ClickableSpan>(createLinkSpan("privacy.notice"), createLinkSpan("terms.condition"))

        return LinkTextHelper().applySpans(stringToSpannify, linksClickable, clickableSpans)
    }

    private fun requestConsent(pListener: () -> Unit, nListener: () -> Unit) {
        if (showPrivacyPrompt)
            showFirstPrompt(pListener = {
                acceptConsent(
                    pListener,
                    nListener
                )
            })
        else
            nListener()
    }

    private fun dismissAndContinue(pListener: () -> Unit) {
        // Closes the current dialog before the caller's continuation runs.
        dismiss()
        pListener()
    }

    private fun showFirstPrompt(pListener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = R.string.BRUS_PRIVACY_ACK,
                messageStringId = R.string.TENCENT_FIRST_CANCEL_STRING,
                positiveButtonStrId = R.string.TXT_CONTINUE,
                dialogType = 1,
                positiveButtonListener = { pListener() }
            ),
            buildMessage(R.string.TENCENT_FIRST_CANCEL_STRING)
        )
    }

    private fun acceptConsent(pListener: () -> Unit, nListener: () -> Unit) {
        // Cleared before the policy is shown again, so declining again goes straight to the
        // negative callback.
        showPrivacyPrompt = false
        showPrivacyPolicy(pListener, nListener)
    }

    fun showSpannableDialog(
        spannableContentId: Int,
        onAgreeClick: () -> Unit,
        onDisagreeClick: () -> Unit,
        onHotlineClick: () -> Unit,
    ) {
        // Separate from the consent flow above, it neither reads nor changes showPrivacyPrompt.
        show(
            ChinaTencentJetpackDialog(
                privacySpannableContentId = spannableContentId,
                onAgreeClick = onAgreeClick,
                onDisagreeClick = onDisagreeClick,
                onHotlineClick = onHotlineClick
            )
        )
    }

    fun showPrivacyPolicy(pListener: () -> Unit, nListener: () -> Unit) {
        show(
            AlertDialogModel(
                context = context,
                titleStringId = R.string.BRUS_PRIVACY_ACK,
                messageStringId = R.string.TENCENT_PRIVACY_POLICY,
                positiveButtonStrId = R.string.TENCENT_OK,
                negativeButtonStrId = R.string.TENCENT_CANCEL,
                dialogType = 1,
                positiveButtonListener = { dismissAndContinue(pListener) },
                negativeButtonListener = { requestConsent(pListener, nListener) }
            ),
            buildMessage(R.string.TENCENT_PRIVACY_POLICY)
        )
    }

    private inner class LinkSpan(private val clickableText: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Resolves a URL for this span's key and opens it in the fragment's context through
            // the callback.
            ProductConfigUtils.getProductUrl(clickableText, { ConnectedProductHelper.openUrl(context, it) }, "https://www.vendor.example")
        }

        /**
         * Draws the link text underlined in the dark blue theme color.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = ContextCompat.getColor(context, R.color.uikit_philips_dark_blue)
            textPaint.isUnderlineText = true
        }
    }
}
