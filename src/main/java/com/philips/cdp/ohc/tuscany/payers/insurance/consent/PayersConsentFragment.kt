/*
 * Shows one insurance consent page from consentModel inside the privacy-policy pager. It binds the
 * contentful title, descriptions and image into the view binding, wires the accept, reject and
 * help buttons, and attaches the privacy notice link. initUiOnViewCreated runs these steps in that
 * order and then stores an already accepted consent through the view model. The binding is only
 * valid between bindView and unbindView. Every navigation goes through showFragment, which uses
 * the registration activity's own showFragment when that activity is the host.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.ConsentImageBinding
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.MandatoryConsentErrorFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.PrivacyPolicyViewPagerFragment
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PayersConsentFragment : PrivacyPolicyViewPagerFragment() {

    private val viewModel: PayersConsentViewModel by viewModel()
    private var _binding: ConsentImageBinding? = null
    /**
     * Valid only between bindView and unbindView, because the !! throws once _binding has been
     * cleared.
     */
    private val binding get() = _binding!!

    // Names of consents that are not pending get a "PS:" prefix
    private fun withPsPrefix(name: String?): String? {
        // A null isPendingConsent is not false, so the name stays unprefixed. With false and a
        // null name, the result is the string "PS:null".
        return if (getConsentEnabled() == false) "PS:$name" else name
    }

    private fun getConsentEnabled(): Boolean? {
        return consentModel.dynamicConsentUIData?.isPendingConsent
    }

    private fun onAcceptClicked(view: View) {
        // Hands the whole model to the base class, and the clicked view is not used.
        onConsentAccepted(consentModel)
    }

    /**
     * Rejecting a mandatory consent shows the mandatory-consent error instead of recording a
     * rejection.
     */
    private fun onRejectClicked(view: View) {
        if (!consentModel.isOptional) {
            showFragment(MandatoryConsentErrorFragment())
        } else {
            onConsentRejected(
               consentModel
            )
        }
    }

    private fun onWhatDoesThisMeanClicked(view: View) {
        showFragment(createFragment())
    }

    private fun saveConsentIfAccepted() {
        // Writes only when the consent is accepted and has a non-null consentType. Otherwise
        // nothing is stored.
        if (consentModel.isAccepted) {
            consentModel.dynamicConsentUIData?.consentType?.let { viewModel.setConsentEnabled(it) }
        }
    }


    override fun createFragment(): Fragment {
        // The help text uid is passed first as it is and third with the withPsPrefix rule applied.
        // The second argument is an empty string.
        return InsuranceConsentMeaningFragment.newInstance(
            consentModel.dynamicConsentUIData?.helpTextUid,
            "",
            withPsPrefix(consentModel.dynamicConsentUIData?.helpTextUid)
        )
    }

    override fun onHyperlinkInit() {
        openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    /**
     * Inside InsuranceRegistrationActivity, fragments go through its showFragment with true. Any
     * other host uses the base behaviour.
     */
    override fun showFragment(fragment: Fragment) {
        if (requireActivity() is InsuranceRegistrationActivity) {
            (requireActivity() as InsuranceRegistrationActivity).showFragment(fragment, true)
        } else {
            super.showFragment(fragment)
        }
    }

    override fun bindClickListeners() {
        rootView.findViewById<View>(R.id.accept_consent)
            .setOnClickListener { view ->
                onAcceptClicked(
                    view
                )
            }
        rootView.findViewById<View>(R.id.reject_consent)
            .setOnClickListener { view -> onRejectClicked(view) }
        rootView.findViewById<View>(R.id.what_does_this_mean)
            .setOnClickListener { view -> onWhatDoesThisMeanClicked(view) }
    }

    open fun populateConsentView() {
        val content = consentModel.dynamicConsentUIData?.contentFulModel
        binding.apply {
            // The title has no fallback, while missing descriptions and help text become empty
            // strings.
            consentTitle.text = content?.title
            consentDesc1.text = content?.description1 ?: ""
            consentDesc2.text = content?.description2 ?: ""
            whatDoesThisMean.text = content?.whatDoesThisMean ?: ""
            ContentfulBinder.bindMedia(
                requireContext(), content?.image, consentImage
            )
            // Reject is shown for optional and mandatory consents alike. onRejectClicked then
            // decides between recording a rejection and showing the error.
            rejectConsent.visibility = View.VISIBLE
        }
    }

    override fun bindView(rootView: View) {
        _binding = ConsentImageBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_privacy_payers_layout
    }

    override fun getPageName(): String? {
        // Example: with id "abc" and isPendingConsent false, the page name is "PS:abc". With true
        // or null, it stays "abc".
        val name = consentModel.dynamicConsentUIData?.contentFulModel?.id
        return withPsPrefix(name)
    }

    override fun initUiOnViewCreated() {
        populateConsentView()
        bindClickListeners()
        setPrivacyNoticeHyperLink()
        // Runs on every view creation, so reopening an accepted consent writes the same shown flag
        // again.
        saveConsentIfAccepted()
    }

    override fun unbindView() {
        _binding = null
    }

}
