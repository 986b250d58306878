/*
 * Shows a closeable dialog with a title and a description, loaded by uid through the inherited
 * viewModel. newInstance packs the uid, title and analytics page name into arguments, which
 * initUiOnViewCreated reads back before it subscribes to the content LiveData and requests the
 * content. When content arrives, it is stored in the inherited consentViewContentModel, written to
 * the title and description views, and passed to applyHyperlinks. The applySpan override supplies
 * SpanUtils.setSpanLast for span placement. The view binding exists only between bindView and
 * unbindView.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.payers.InsuranceContentFragment
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.contentful.models.InsuranceHyperlinksModel
import app.databinding.CloseableDialogBinding
import app.elvivik.support.SpanUtils

class InsuranceConsentMeaningFragment : InsuranceContentFragment() {
    private var _binding: CloseableDialogBinding? = null
    /**
     * Throws NullPointerException if read before bindView or after unbindView, so only
     * view-lifecycle callbacks may use it.
     */
    private val binding: CloseableDialogBinding get() = _binding!!
    /**
     * Holds the content uid passed as "URL", not a web address; it is the key handed to
     * fetchContent.
     */
    private var url: String? = ""
    private var pageTitle: String? = null

    override fun getLayoutId() = R.layout.fragment_insurance_consent_meaning
    override fun getPageName(): String? = analyticsPageName
    private var analyticsPageName: String? = null
    private var descriptionText: String = ""

    companion object {
        fun newInstance(
            uid: String?,
            title: String?,
            analyticsPageName: String?
        ): InsuranceConsentMeaningFragment {
            val fragment = InsuranceConsentMeaningFragment()
            val bundle = Bundle()
            // These keys must match the strings read in initUiOnViewCreated, or the fields stay at
            // their defaults.
            bundle.putString("URL", uid)
            bundle.putString("PAGE_TITLE", title)
            bundle.putString("ANALYTICS_PAGE_NAME", analyticsPageName)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun bindView(rootView: View) {
        _binding = CloseableDialogBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    override fun initUiOnViewCreated() {
        arguments?.let {
            url = it.getString("URL")
            pageTitle = it.getString("PAGE_TITLE")
            analyticsPageName =
                it.getString("ANALYTICS_PAGE_NAME")
        }
        observeConsentMeaning()
        binding.closeButton.setOnClickListener(::onBackClicked)
        // A missing "URL" argument leaves url at "", and a null stored value sets it to null;
        // either value is sent to fetchContent as is.
        viewModel.fetchContent(url)
        hideToolBar()
    }

    private fun hideToolBar() {
        // The toolbar is hidden only when the host is OnBoardingActivity, through the
        // activity-scoped OnBoardingViewModel shared with that activity.
        if (requireActivity() is OnBoardingActivity) {
            val onboardingViewModel: OnBoardingViewModel by activityViewModels()
            onboardingViewModel.toolbarData.setValue(ToolbarData(false))
        }
    }

    private fun onBackClicked(it: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun observeConsentMeaning() {
        viewModel.getContentLiveData()
            .observe(viewLifecycleOwner, ::onConsentMeaningLoaded)
    }

    private fun onConsentMeaningLoaded(dpContent: DpContent?) {
        // Null content is ignored, so the views keep whatever text they showed before.
        dpContent?.let {
            TuscanyLog.d(
                "InsuranceConsentMeaningFragment",
                "Consent Meaning Content :: " + Gson().toJson(it)
            )
            consentViewContentModel = it
            descriptionText = consentViewContentModel.description + " "
            bindTexts()
            // Runs after bindTexts and receives the plain description from the model, not
            // descriptionText with its added space.
            applyHyperlinks(binding.description, consentViewContentModel.description)
        }
    }

    private fun bindTexts() {
        binding.title.text = consentViewContentModel.title
        binding.description.text = consentViewContentModel.description
    }

    override fun showFragment(fragment: Fragment) {
        // Inside InsuranceRegistrationActivity the fragment goes to that activity's showFragment
        // with true as the second argument; any other host uses the base behaviour.
        if (requireActivity() is InsuranceRegistrationActivity) {
            requireActivity().let {
                (it as InsuranceRegistrationActivity).showFragment(fragment, true)
            }
        } else {
            super.showFragment(fragment)
        }
    }

    override fun applySpan(
        spannableString: SpannableString,
        originalText: String?,
        insuranceHyperlinksModel: InsuranceHyperlinksModel,
        clickableSpan: ClickableSpan
    ) {
        // The link's own text is the substring that SpanUtils.setSpanLast looks for inside
        // originalText.
        SpanUtils.setSpanLast(
            spannableString,
            originalText,
            insuranceHyperlinksModel.text,
            clickableSpan
        )
    }
}
