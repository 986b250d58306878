/*
 * A base for onboarding fragments that show a privacy notice link. setupPrivacyLink makes the
 * OB_PRIVACY_NOTICE text inside READ_PRIVACY_NOTICE tappable, and a tap calls openUrlWithServiceId
 * with the "privacy.notice" id. The overridden showUrl opens a URL in an ObBrowserFragment added
 * to OnBoardingActivity. The toolbar hides its back button.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.widget.TextView
import app.elvivik.support.LinkTextHelper
import app.urls.UrlData
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.browser.ObBrowserFragment
import com.philips.ohc.sonicpro.R

abstract class PrivacyOpenUrlBaseFragment : OnBoardingBaseFragment() {
    override fun showUrl(urlData: UrlData) {
        (requireActivity() as OnBoardingActivity).addFragment(
            ObBrowserFragment.newInstance(urlData.url, urlData.titleStrId),
            true
        )
    }

    private fun onHyperlinkInit() {
        openUrlWithServiceId(
            "privacy.notice",
            R.string.ABT_PRIVACY_NOTICE
        )
    }

    fun setupPrivacyLink(textView: TextView) {

        val linkTextHelper = LinkTextHelper()
        val parentText = getString(R.string.READ_PRIVACY_NOTICE)
        val linkText = getString(R.string.OB_PRIVACY_NOTICE)

        // The link is coloured uid_group_blue_level_45, and the function reference is the handler
        // for taps.
        linkTextHelper.setLinkText(
            textView, parentText, linkText,
            R.color.uid_group_blue_level_45,
            ::onHyperlinkInit
        )
    }

    override fun buildToolbarData() = ToolbarData(
        showBackButton = false
    )
}
