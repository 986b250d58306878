/*
 * Shows an invalid-charger warning with a link to customer care. When brushing may not start, the
 * screen shows a close button and holds the session in a no-brushing state from view creation
 * until the view is destroyed. When brushing may start, it shows a back button instead. Each
 * resume cancels the invalid-charger notification and clears its stored flag. The link opens Japan
 * or general customer care, or a logged-out dialog, and a successful re-login runs that navigation
 * again.
 */
package app.dranolor

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import click.guard.GuardedClickableSpan
import com.philips.cdp.ohc.tuscany.BaseConsentFragment
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCareHostFragment
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.ohc.sonicpro.R
import app.customercare.JapanCustomerCareFragment
import app.databinding.HelpHeaderBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

/**
 * The default of false lets the fragment be built with no arguments, which is how a recreated
 * instance is made.
 */
class InvalidChargerWarningFragment(canStartBrushing: Boolean = false) : BaseConsentFragment() {

    init {
        arguments = Bundle().apply { putBoolean(CAN_START_BRUSHING, canStartBrushing) }
    }

    /** Kept in the arguments, so a fragment the system recreates keeps it. */
    private val canStartBrushing get() = arguments?.getBoolean(CAN_START_BRUSHING) == true

    companion object {
        private const val CAN_START_BRUSHING = "canStartBrushing"

        /**
         * The flag becomes canStartBrushing, so coming from the handle screen shows the back
         * button and skips the no-brushing state.
         */
        fun create(isNavigatedFromMyHandleScreen: Boolean): InvalidChargerWarningFragment {
            return InvalidChargerWarningFragment(isNavigatedFromMyHandleScreen)
        }
    }

    private val dataManager: InvalidChargerViewModel by viewModel()
    private val homeNavigation: HomeNavigation by inject()

    private var binding: HelpHeaderBinding? = null

    override fun getPageName(): String
        = "DranoLorWarningScreen"

    override fun getLayoutId(): Int
        = R.layout.fragment_invalid_charger_info

    override fun unbindView() {
        binding = null
    }

    override fun bindView(rootView: View) {
        binding = HelpHeaderBinding.bind(rootView)
    }

    /**
     * Configures backButton, not closeButton. This needs bindView to have run first, because
     * binding is null outside the view's lifetime.
     */
    private fun setupCloseButton() = binding!!.run {
        if (canStartBrushing) {
            backButton.setVisible()
            backButton.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        } else {
            backButton.setGone()
        }
    }

    /**
     * This is the mirror of setupCloseButton, so exactly one of the two buttons is visible. Both
     * buttons go back through the activity's back dispatcher.
     */
    private fun setupRetryButton() = binding!!.run {
        if (canStartBrushing) {
            closeButton.setGone()
        } else {
            closeButton.setVisible()
            closeButton.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The span covers the first match of the link text. For example, "Need help?" plus "Contact
     * us" gives "Need help? Contact us", and the span runs from 11 to 21. If the description also
     * contains the link text, the span falls on that earlier match.
     */
    private fun setupHyperlink() = binding!!.run {
        val linkText = getString(R.string.DRANOLOR_HYPERLINK_LINK)
        val text = getString(R.string.DRANOLOR_HYPERLINK_DESCRIPTION) + " " + linkText

        val clickableSpan = object : GuardedClickableSpan() {
            override fun onGuardedClick(widget: View) {
                // navigate to digital care.
                navigateToDigitalCare()
            }
        }

        val spannableString = SpannableStringBuilder(text)
        spannableString.setSpan(
            clickableSpan,
            text.indexOf(linkText),
            text.indexOf(linkText) + linkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        helpText.text = spannableString
    }

    fun navigateToDigitalCare() {
        // This is reached from a span click and from the re-login callback, which can arrive after
        // the fragment is detached.
        if (!isAdded) return

        // Either being logged in or having help enabled by product config is enough to open care.
        if (dataManager.isUserLoggedIn() || dataManager.isProductConfigEnabled()) {
            val fragment = if (dataManager.isJapanUser()) {
                JapanCustomerCareFragment()
            } else {
                DigitalCareHostFragment()
            }
            homeNavigation.navigateTo(fragment)
        } else {
            showUserLoggedOutDialog()
        }
    }

    override fun initUiOnViewCreated() {
        setupCloseButton()
        setupRetryButton()
        setupHyperlink()

        // The same condition guards the revoke in onDestroyView. Because canStartBrushing comes
        // from the arguments, every set is matched by a revoke.
        if (!canStartBrushing) {
            dataManager.setNoBrushingState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (!canStartBrushing) {
            dataManager.revokeNoBrushingState()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, so a notification posted while the screen
        // was in the background is cleared as well.
        clearInvalidChargerNotification()
    }

    override fun onReLoginComplete(reLoginSuccess: Boolean) {
        // A failed re-login leaves the user on this screen without navigating.
        if (reLoginSuccess) {
            navigateToDigitalCare()
        }
    }

    private fun clearInvalidChargerNotification() {
        Notify.cancelNotification(context, NotifyChannel.Type.INVALID_CHARGER)
        dataManager.setInvalidChargerNotified(false)
    }
}
