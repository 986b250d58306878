/*
 * Shows a blocking full-screen content page with a privacy-notice link and a single confirm
 * button. On view creation it restores featureName from the arguments and calls resumeSession. It
 * also hides the toolbar and wires both controls. Confirming records the dialog-seen time for
 * featureName, runs the dismissal callback and navigates home. onDestroy calls pauseSession, so
 * the two session calls bracket the fragment's life. newInstance must be used, because the
 * callback, contentId and button text are set only there.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.tuscany.views.Button
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.systembar.SystemBarStyle

internal class METSunsetExpandedFragment : ContentFulExpandedFragment() {

    /**
     * Kept in the arguments by newInstance; it is -1 if the fragment is created any other way.
     */
    private val buttonTextResId: Int get() = arguments?.getInt("buttonTextResId", -1) ?: -1

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // The arguments copy overrides the field when present; if the key is missing, the value
        // set by newInstance stays.
        arguments?.getString("featureName")?.let { featureName = it }
        viewModel.resumeSession()
        // The toolbar is hidden, so the confirm button is the only control shown besides the link.
        val toolbarView = getBinding().toolbar.root
        toolbarView.setGone()
        setPrivacyNoticeHyperLink()
        setupConfirmButton()
    }

    /**
     * Makes the button visible, labels it from the arguments, and sends clicks to
     * onConfirmClicked.
     */
    private fun setupConfirmButton(): Button = getBinding().button.apply {
        setVisible()
        setText(buttonTextResId)
        setOnClickListener(this@METSunsetExpandedFragment::onConfirmClicked)
    }

    private fun onConfirmClicked(view: View) {
        // The order matters: the seen time is stored first, then the caller's callback runs, and
        // only then does navigation go home.
        viewModel.markDialogSeen(featureName)
        onBlockingFragmentDismissed()
        getHomeNavigation().navigateHome()
    }

    /**
     * The OB_PRIVACY_NOTICE text inside READ_PRIVACY_NOTICE is turned into a link in
     * text_enable_color, and tapping it calls onHyperlinkInit.
     */
    private fun setPrivacyNoticeHyperLink(): Label = getBinding().privacyNoticeLink.apply {
        setVisible()
        LinkTextHelper().setLinkText(
            this,
            getString(R.string.READ_PRIVACY_NOTICE),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.text_enable_color,
            this@METSunsetExpandedFragment::onHyperlinkInit,
        )
    }

    private fun onHyperlinkInit() {
        // Requests the URL configured under the "privacy.notice" key; the browser opens only when
        // the callback delivers a URL.
        ProductConfigUtils.getProductUrl(
            "privacy.notice",
            { url -> openPrivacyNotice(url) },
            "https://www.vendor.example",
        )
    }

    private fun openPrivacyNotice(url: String) {
        // HomeNavigation is resolved from Koin when the link is opened, not when the fragment is
        // created.
        val navigation: HomeNavigation by inject()
        navigation.openDialog(
            BrowserDialogFragment.newInstance(
                url,
                R.string.ABT_PRIVACY_NOTICE,
            ),
        )
    }

    override fun getPageName(): String
        = "MET Sunset Learn More"
    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(R.color.white, true)

    /**
     * Returns true for every back press and never calls the dismissal callback or markDialogSeen.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Switches the session away from the no-brushing state that was set in
        // initUiOnViewCreated, before the base teardown runs.
        viewModel.pauseSession()
        super.onDestroy()
    }

    companion object {
        /**
         * pageName, an empty pageTitle, the content id, the feature name and the button text go
         * into arguments; the dismissal callback is kept only in a field.
         */
        fun newInstance(
            contentID: String,
            featureName: String,
            @StringRes buttonTextResId: Int,
            onBlockingFragmentDismissed: () -> Unit,
        ): METSunsetExpandedFragment {
            return METSunsetExpandedFragment().apply {
                this.contentId = contentID
                this.featureName = featureName
                this.onBlockingFragmentDismissed = onBlockingFragmentDismissed
                arguments = Bundle().apply {
                    putString(
                        "pageName",
                        "METSunsetExpandedFragment",
                    )
                    putString("pageTitle", "")
                    putString("contentId", contentID)
                    putString("featureName", featureName)
                    putInt("buttonTextResId", buttonTextResId)
                }
            }
        }
    }

}
