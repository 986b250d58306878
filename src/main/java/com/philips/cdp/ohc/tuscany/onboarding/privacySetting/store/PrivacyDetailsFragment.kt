/*
 * Shows the privacy details page. It links the privacy notice label through setupPrivacyLink and
 * makes the close button trigger back navigation. The binding exists only between bindView and
 * unbindView, and when it is null initUiOnViewCreated skips the wiring and returns Unit.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.view.View
import com.philips.ohc.sonicpro.R
import app.databinding.PrivacyNoticeBinding

open class PrivacyDetailsFragment : PrivacyOpenUrlBaseFragment() {

    private var binding: PrivacyNoticeBinding? = null

    override fun getPageName() = "Personal Consent Detail"

    override fun getLayoutId() = R.layout.privacy_details

    override fun initUiOnViewCreated() = binding?.let {
            setupPrivacyLink(it.labelPrivacyNotice)
            it.closeBtn.setOnClickListener(::onCloseClicked)
    } ?: Unit

    private fun onCloseClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun bindView(rootView: View) {
        binding = PrivacyNoticeBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }
}
