/*
 * Displays one consent from a ConsentScreensData model: its title, image, two descriptions and an
 * optional details link, plus accept and reject buttons that pass the model to the callbacks set
 * through setConsentCallbacks. bindView stores the binding and unbindView clears it.
 * initUiOnViewCreated fills the views from that binding and returns early when the model is unset
 * or has no UI data. The details link opens either a browser page for marketing consent or a
 * detail fragment built by reflection. Both showFragment and showUrl load their page into
 * OnBoardingActivity.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import consent.screens.ConsentDescription
import consent.screens.ConsentScreensData
import app.databinding.FragmentPrivacyLayoutBinding
import app.systembar.SystemBarStyle
import app.urls.UrlData
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible

open class PrivacyPolicyViewPagerFragment : OpenUrlFragment() {

    lateinit var consentModel: ConsentScreensData
    /**
     * Both callbacks are lateinit, so tapping accept or reject before setConsentCallbacks has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onConsentAccepted: (ConsentScreensData) -> Unit
    lateinit var onConsentRejected: (ConsentScreensData) -> Unit
    private var binding: FragmentPrivacyLayoutBinding? = null

    fun setConsentCallbacks(
        onConsentAccepted: (ConsentScreensData) -> Unit,
        onConsentRejected: (ConsentScreensData) -> Unit,
    ) {
        this.onConsentAccepted = onConsentAccepted
        this.onConsentRejected = onConsentRejected
    }

    /**
     * Maps the consent's title resource to an analytics page name; any title other than the
     * analytics or brushing guidance ones gets the marketing name.
     */
    private fun getTrackingName(stringID: Int): String {
        return when (stringID) {
            R.string.ONBG_ANALYTICS_TITLE -> "PS:Analytics"
            R.string.BRUSHING_GUIDANCE_TITLE -> "PS:Brushing Guidance"
            else -> "PS:Marketing "
        }
    }

    /**
     * The when has no else branch, so it must cover every description variant: the empty variant
     * gives an empty string, Raw is used as is and Res is loaded from resources.
     */
    fun resolveConsentText(consentText: ConsentDescription): String = when (consentText) {
        is ConsentDescription.EmptyDescription -> ""
        is ConsentDescription.Raw -> consentText.text
        is ConsentDescription.Res -> getString(consentText.resId)
    }

    /**
     * Throws if called before bindView or after unbindView.
     */
    private fun getBinding(): FragmentPrivacyLayoutBinding = binding!!


    override fun initUiOnViewCreated() {
        // Returning here keeps the layout's default content and binds no click listeners.
        if (!::consentModel.isInitialized) return
        val uiData = consentModel.consentUIData ?: return
        with(getBinding()) {
            consentTitle.text = getString(uiData.title)

            AnalyticsTracker.trackPage(getTrackingName(uiData.title))

            // An empty first description hides its view; otherwise the view is shown with the
            // resolved text.
            if (resolveConsentText(uiData.description1).isEmpty())
                consentDesc1.setInvisible()
            else {
                consentDesc1.setVisible()
                consentDesc1.text = resolveConsentText(uiData.description1)
            }

            consentImage.setImageResource(uiData.imageID)
            consentDesc2.text = resolveConsentText(uiData.description2)

            // The opt-in details text replaces the link label only when the language version
            // provides one; otherwise the layout's own text stays.
            consentModel.consentLanguageVersion?.optInDetailsText?.let {
                whatDoesThisMean.text = it
            }

            // The details link is visible only when a detail fragment class is set. This holds
            // even for marketing consent, whose click opens a browser instead of that fragment.
            if (uiData.detailFragment == null) {
                whatDoesThisMean.setGone()
            } else {
                whatDoesThisMean.setVisible()
            }

            bindClickListeners()
            setPrivacyNoticeHyperLink()
        }
    }

    open fun bindClickListeners() {
        with(getBinding()) {
            acceptConsent.setOnClickListener { onConsentAccepted(consentModel) }
            rejectConsent.setOnClickListener { onConsentRejected(consentModel) }
            whatDoesThisMean.setOnClickListener { showMarketingConsent() }
        }
    }

    open fun onHyperlinkInit() {
        openUrlWithServiceId("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
    }

    /**
     * Looks the view up through rootView rather than the binding, and hands both strings, a color
     * and onHyperlinkInit to LinkTextHelper, so subclasses can change what a tap opens by
     * overriding onHyperlinkInit.
     */
    protected fun setPrivacyNoticeHyperLink() {
        val helper = LinkTextHelper()
        val textView = rootView.findViewById<TextView>(R.id.privacy_notice_hyperlink)
        val privacyTextLink = getString(R.string.READ_PRIVACY_NOTICE)
        val privacyText = getString(R.string.OB_PRIVACY_NOTICE)

        helper.setLinkText(
            textView,
            privacyTextLink,
            privacyText,
            R.color.text_enable_color,
            ::onHyperlinkInit
        )
    }

    // Instantiates the consent's detail fragment class through its no-arg constructor
    open fun createFragment(): Fragment =
        consentModel.consentUIData?.detailFragment
            ?.getDeclaredConstructor()
            ?.newInstance() as Fragment

    /**
     * Marketing consent, matched by its title, opens the language version's details link in
     * ObBrowserFragment, or the marketing.notice service URL when no link is set; any other
     * consent opens the fragment from createFragment.
     */
    private fun showMarketingConsent() {
        val uiData = consentModel.consentUIData
        if (uiData?.title == R.string.ONBG_MARKETING_CONSENT_TITLE) {
            val link = consentModel.consentLanguageVersion?.optInDetailsLink
            if (link != null) {
                showFragment(ObBrowserFragment.newInstance(link, R.string.ONBG_MARKETING_CONSENT_TITLE))
            } else {
                openUrlWithServiceId("marketing.notice", R.string.ONBG_MARKETING_CONSENT_TITLE)
            }
        } else {
            showFragment(createFragment())
        }
    }

    /**
     * The cast throws if the host activity is not an OnBoardingActivity.
     */
    open fun showFragment(fragment: Fragment) {
        val onBoardingActivity = requireActivity() as OnBoardingActivity
        onBoardingActivity.loadFragment(fragment, true)
    }

    override fun bindView(rootView: View) {
        binding = FragmentPrivacyLayoutBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_privacy_layout

    /**
     * Page tracking for this screen is done in initUiOnViewCreated with a name derived from the
     * title.
     */
    override fun getPageName(): String? = null

    override fun getSystemBarStyle(): SystemBarStyle =
        SystemBarStyle(R.color.white, true)

    /**
     * URL data is opened in ObBrowserFragment inside the onboarding activity, using the URL's own
     * title resource.
     */
    override fun showUrl(urlData: UrlData) {
        showFragment(ObBrowserFragment.newInstance(urlData.url, urlData.titleStrId))
    }

    companion object
}
