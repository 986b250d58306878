/*
 * Shown when a mandatory consent is rejected. It links the privacy notice through
 * setupPrivacyLink, and its close button triggers back navigation. The views are wired only if
 * bindView has set the binding before initUiOnViewCreated; a null binding falls to Unit and
 * nothing is wired.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.view.View
import com.philips.ohc.sonicpro.R
import app.databinding.MandatoryConsentErrorLayoutBinding

class MandatoryConsentErrorFragment : PrivacyOpenUrlBaseFragment() {

    private var binding: MandatoryConsentErrorLayoutBinding? = null

    override fun getLayoutId() = R.layout.mandatory_consent_error_layout

    override fun getPageName() = "Consent Missing"

    override fun initUiOnViewCreated() = binding?.let {
        setupPrivacyLink(it.privacyNoticeHyperlink)
        it.closeBtn.setOnClickListener(::onCloseClicked)
    } ?: Unit

    private fun onCloseClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun bindView(rootView: View) {
        binding = MandatoryConsentErrorLayoutBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }
}
