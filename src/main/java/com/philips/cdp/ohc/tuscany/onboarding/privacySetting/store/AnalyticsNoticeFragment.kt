/*
 * Shows the analytics notice screen: bindView stores the view binding, initUiOnViewCreated reads
 * it to attach the privacy link and a close button that goes back, and unbindView clears it.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.view.View
import com.philips.ohc.sonicpro.R
import app.databinding.PrivacyNoticeBinding

class AnalyticsNoticeFragment : PrivacyDetailsFragment() {
    private var binding5: PrivacyNoticeBinding? = null

    override fun initUiOnViewCreated() {
        // The non-null assertion throws unless bindView has already run for this view.
        setupPrivacyLink(binding5!!.labelPrivacyNotice)
        binding5?.closeBtn?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun bindView(rootView: View) {
        binding5 = PrivacyNoticeBinding.bind(rootView)
    }

    override fun unbindView() {
        binding5 = null
    }

    override fun getLayoutId(): Int = R.layout.analytics_notice_details

    override fun getPageName(): String {
        return "Read analytics Notice"
    }

}
