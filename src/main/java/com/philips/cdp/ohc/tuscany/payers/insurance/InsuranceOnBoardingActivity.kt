/*
 * Hosts insurance onboarding in R.id.container and creates a single InsuranceNavigator on first
 * use, then reuses it. setupViews and getPresenter only see the navigator after createPresenter
 * has stored it. If setupViews ran first, initStartState would be skipped.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance

import android.content.Context
import app.databinding.InsuranceOnboardingBinding
import com.philips.cdp.ohc.tuscany.payers.bcbs.BcBsLaunchActivity
import com.philips.ohc.sonicpro.R
import insurance.onboarding.InsuranceWelcomePresenter

class InsuranceOnBoardingActivity : BcBsLaunchActivity() {
    private var _binding: InsuranceOnboardingBinding? = null
    private var insuranceActivityPresenter: InsuranceNavigator? = null
    /**
     * Returns the cached navigator if present; otherwise it creates one and caches it, so repeated
     * calls return the same instance.
     */
    override fun createPresenter(): InsuranceWelcomePresenter = insuranceActivityPresenter ?: run {
        InsuranceNavigator(this).also {
            insuranceActivityPresenter = it
        }
    }

    override fun finishActivity() {
        finish()
    }

    override fun setupViews() {
        insuranceActivityPresenter?.initStartState()
    }

    override fun setupListeners() {

    }

    override fun getPresenter(): InsuranceWelcomePresenter? = insuranceActivityPresenter
    /**
     * Inflating also stores the binding in _binding as a side effect.
     */
    override fun getViewBinding(): InsuranceOnboardingBinding = InsuranceOnboardingBinding.inflate(layoutInflater).apply { _binding = this }

    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun getContext(): Context {
        return this
    }
}
