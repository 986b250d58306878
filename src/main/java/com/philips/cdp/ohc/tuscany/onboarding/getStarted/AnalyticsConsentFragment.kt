/*
 * Presents an onboarding page asking the user to accept or reject analytics, then records the
 * choice and advances the onboarding flow. The view binding exists only between bindView and
 * unbindView. The listeners set in initUiOnViewCreated send both buttons to onConsentChosen, which
 * saves a status code in shared preferences, applies the choice through the view model, refreshes
 * Analytics, and then either moves on or asks for confirmation. The consentRequested flag is
 * shared by showConsentDialog and saveAnalyticsStatus: the first rejection shows the dialog, and
 * any later choice moves straight on.
 */
package com.philips.cdp.ohc.tuscany.onboarding.getStarted

import analytics.Analytics
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.OnboardingDialogs
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.AnalyticsNoticeFragment
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import app.databinding.FragmentPrivacyLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle
import app.elvivik.support.LinkTextHelper
import app.urls.UrlData
import app.onboarding.tour.AnalyticsConsentViewModel

class AnalyticsConsentFragment : OnBoardingBaseFragment() {

    private val viewModel: AnalyticsConsentViewModel by viewModel()
    private var binding: FragmentPrivacyLayoutBinding? = null
    /**
     * Set on the first rejection; from then on a rejection is stored as 1 instead of 2 and no
     * further dialog is shown.
     */
    private var consentRequested = false

    /**
     * Built on first use with requireContext, so the fragment must be attached when the confirm
     * dialog is first shown.
     */
    private val privacyManager: OnboardingDialogs by lazy {
        OnboardingDialogs(
            requireContext(),
            childFragmentManager,
        )
    }
    /**
     * Each read creates a new AnalyticsNoticeFragment through its no-argument constructor, so
     * every tap pushes a fresh instance.
     */
    private val privacyFragment: Fragment
        get() = AnalyticsNoticeFragment::class.java.getDeclaredConstructor().newInstance()

    // Only valid between bindView and unbindView
    private val requireBinding: FragmentPrivacyLayoutBinding
        get() = binding!!

    override fun getLayoutId() = R.layout.fragment_privacy_layout

    override fun getPageName() = "PS:Analytics"

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(R.color.white, true)
    }

    override fun buildToolbarData() = ToolbarData(showToolbar = true, showBackButton = false)

    override fun bindView(rootView: View) {
        binding = FragmentPrivacyLayoutBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() = requireBinding.let {
        it.consentTitle.text = getString(R.string.ANALYTICS_CONSENT_TITLE)
        it.consentDesc1.visibility = View.GONE
        it.consentDesc2.visibility = View.VISIBLE
        it.consentDesc2.text = getString(R.string.ANALYTICS_CONSENT_NEW_DESC)
        // drawable resource id
        it.consentImage.setImageResource(2131230852)
        bindClickListeners()
        setPrivacyNoticeHyperLink()
    }

    private fun bindClickListeners() = requireBinding.let {
        it.acceptConsent.setOnClickListener { onConsentChosen(true) }
        it.rejectConsent.setOnClickListener { onConsentChosen(false) }
        it.whatDoesThisMean.setOnClickListener { openFragment(privacyFragment) }
    }

    private fun setPrivacyNoticeHyperLink() {
        val linkTextHelper = LinkTextHelper()
        val privacyNoticeHyperlink =
            rootView.findViewById<TextView>(R.id.privacy_notice_hyperlink)

        // The last argument is the callback for the linked part of the text, which opens the
        // privacy notice.
        linkTextHelper.setLinkText(
            privacyNoticeHyperlink,
            getString(R.string.READ_PRIVACY_NOTICE),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.text_enable_color,
            ::onHyperlinkInit
        )
    }

    fun onHyperlinkInit() = openUrlWithServiceId(
        "privacy.notice",
        R.string.ABT_PRIVACY_NOTICE
    )

    /**
     * Throws ClassCastException if the host activity is not an OnBoardingActivity.
     */
    fun openFragment(fragment: Fragment) {
        (requireActivity() as OnBoardingActivity).addFragment(fragment, true)
    }

    /**
     * The status is saved before the view model and Analytics see the choice; accepting advances
     * at once, while rejecting goes through showConsentDialog.
     */
    private fun onConsentChosen(isAccepted: Boolean) {
        saveAnalyticsStatus(isAccepted)
        viewModel.applyAnalyticsConsent(isAccepted)
        Analytics.refreshConsent(context)
        if (isAccepted) {
            moveToNextState()
            return
        }
        showConsentDialog()
    }

    private fun showConsentDialog() {
        if (consentRequested) {
            return moveToNextState()
        }
        consentRequested = true
        // The callback stores status 1 and then advances the flow.
        privacyManager.showConfirmDialog {
            SharedPreferencesHelper.getInstance(requireContext())
                .onboardingPreference.analyticsStatus = 1
            moveToNextState()
        }
    }

    /**
     * Example: a first Reject stores 2, and a second Reject after the dialog stores 1; Accept
     * stores 0 in both branches.
     */
    private fun saveAnalyticsStatus(isAccepted: Boolean) = if (consentRequested) {
        SharedPreferencesHelper.getInstance(requireContext()).onboardingPreference.analyticsStatus =
            if (!isAccepted) 1 else 0
    } else {
        SharedPreferencesHelper.getInstance(requireContext()).onboardingPreference.analyticsStatus =
            if (isAccepted) 0 else 2
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * Opens the given url in an ObBrowserFragment titled by titleStrId, on the activity's fragment
     * stack.
     */
    override fun showUrl(urlData: UrlData) = with(urlData) {
        val fragment: Fragment = ObBrowserFragment.newInstance(url, titleStrId)
        openFragment(fragment)
    }
}
