/*
 * Launch screen for the BcBs insurance flow, giving the shared insurance activity a consent-aware
 * welcome presenter and its layout binding. The presenter is built once with the injected consent
 * manager and is then driven by setupViews, which uses it directly and so expects it to exist
 * already.
 */
package com.philips.cdp.ohc.tuscany.payers.bcbs

import androidx.viewbinding.ViewBinding
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceActivity
import app.databinding.LaunchActivityBinding
import org.koin.android.ext.android.inject
import app.consent2.InsuranceWelcomePresenter as BcBsInsurancePresenter
import insurance.onboarding.InsuranceWelcomePresenter

open class BcBsLaunchActivity:InsuranceActivity(){

    /**
     * Koin resolves the manager on first access, which happens when the presenter is built.
     */
    private val consents : ZalvoriaConsentManager by inject()
    private lateinit var binding: LaunchActivityBinding

    override fun createPresenter(): InsuranceWelcomePresenter {
        // The presenter is created once and reused afterwards
        if (presenter == null) {
            // The aliased presenter class is returned as the onboarding presenter type, so it must
            // be a subtype of it.
            presenter = BcBsInsurancePresenter(this, consents)
        }
        return presenter
    }

    override fun setupViews() {
        presenter.initStartState()
    }

    open fun getInsurancePresenter(): InsuranceWelcomePresenter? {
        return presenter
    }

    override fun getViewBinding(): ViewBinding {
        binding = LaunchActivityBinding.inflate(layoutInflater)
        return binding
    }
}
