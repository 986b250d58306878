/*
 * Shows the insurer terms screen. Its text carries two tappable links, and each logs its own
 * analytics event before asking the presenter to open the user agreement. The accept button hands
 * acceptance to the presenter. The view binding lives only between bindView and unbindView. Back
 * navigation and the dialog's positive button both pop the fragment back stack instead of using
 * the presenter's continue step.
 */
package app.consent2

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.elvivik.support.SpanUtils.setSpanFirst
import app.databinding.AcceptTermsBinding
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import alertdialog2.PositiveButtonListener

class BcbsConsentFragment : BaseConsentFragment(), View.OnClickListener, PositiveButtonListener {

    private var _binding2: AcceptTermsBinding? = null

    /**
     * Throws if read before bindView or after unbindView, so use it only while the view exists.
     */
    private val binding2
        get() = _binding2!!

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        _binding2 = AcceptTermsBinding.bind(rootView)
    }

    override fun unbindView() {
        super.unbindView()
        _binding2 = null
    }

    override fun getLayoutId(): Int {
        return R.layout.dd_consent_fragment
    }

    override fun getPageName(): String {
        return "bcbsConsentScreen"
    }

    override fun initUiOnViewCreated() {
        setupToolbar()
        setupAgreementText()

        with(binding2) {
            acceptButton.setOnClickListener { onAgreeClick() }
        }
    }

    override fun onClick(v: View) {}

    override fun onPositiveButtonClick() {
        requireActivity().supportFragmentManager.popBackStack()
    }


    override fun setToolbarTitle(textViewTitle: TextView) {
        textViewTitle?.text = requireActivity().resources.getString(R.string.DELTA_DENTAL_TC_TITLE)
    }

    /**
     * Overrides the base behaviour, so backing out only pops this screen rather than calling the
     * presenter's continue step.
     */
    override fun onNavigateBack() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Does nothing if the presenter was never set or has been cleared.
     */
    fun onAgreeClick() {
        // Handle agree flow
        presenter?.onAccept(activity)
    }

    /**
     * Builds one spannable from the full terms string and, through setSpanFirst, turns the
     * agreement phrase and the explanation phrase inside it into clickable spans.
     */
    private fun setupAgreementText() {
        val fullText = resources.getString(R.string.BCBS_TC_TEXT)
        val linkText = getUserAgreementText()
        val linkText2 = resources.getString(R.string.ONBG_WHAT_DOES_THIS_MEAN)
        val spannableText = SpannableString(fullText)

        val linkClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                    trackUserAgreementLinkClick()
                presenter?.showUserAgreement(activity)

            }
        }
        val linkClick2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                    trackWhatDoesThisMeanClick()
                    presenter?.showUserAgreement(activity)
            }
        }

        setSpanFirst(spannableText, fullText, linkText, linkClick)
        setSpanFirst(spannableText, fullText, linkText2, linkClick2)

        with(binding2) {
            detailsText.text =spannableText
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            detailsText.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops the tapped link from being tinted while it is pressed.
            detailsText.highlightColor= Color.TRANSPARENT
        }
    }

    private fun trackUserAgreementLinkClick() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "deltaDentalUserAgreementLinkClick")
    }

    private fun trackWhatDoesThisMeanClick() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "deltaDentalWhatDoesThisMean")
    }

    private fun getUserAgreementText(): String {
        return resources.getString(R.string.DELTA_DENTAL_USER_AGREEMENT)
    }

    companion object {

        /**
         * Takes no arguments, because the screen builds everything from resources and the
         * presenter.
         */
        fun newInstance(): BcbsConsentFragment {
            val fragment = BcbsConsentFragment()
            return fragment
        }
    }
}
