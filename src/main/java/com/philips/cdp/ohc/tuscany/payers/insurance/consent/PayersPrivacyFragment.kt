/*
 * Privacy settings dialog for the insurance registration flow. It swaps fragments through
 * InsuranceRegistrationActivity without a back stack, leaves the toolbar untouched, and opens
 * InsuranceConsentStoreFragment as its store screen. It applies the user-to-payer privacy strategy
 * injected by Koin.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.PrivacySettingBaseDialog
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy.UserToPayerPrivacyStrategy
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import org.koin.android.ext.android.inject

class PayersPrivacyFragment : PrivacySettingBaseDialog() {
    /**
     * Ignores addToBackStack and always passes false. The cast requires the host to be
     * InsuranceRegistrationActivity.
     */
    override fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        (requireActivity() as InsuranceRegistrationActivity).showFragment(fragment, false)
    }

    override fun updateToolbarData() {
    }

    override fun showStoreScreen() {
        openFragment(InsuranceConsentStoreFragment(), addToBackStack = false)
    }

    override fun applyStrategy() {
        val privacyStrategy = inject<UserToPayerPrivacyStrategy>()
        viewModel.setStrategy(privacyStrategy.value)
    }
}
