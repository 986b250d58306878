/*
 * Consent store screen for the insurance registration flow. Once all consents are accepted, it
 * checks the payer consent states stored by InsuranceValidator and either posts success to the
 * activity-scoped InsuranceUserStatusViewModel or continues the base flow. Fragments open through
 * InsuranceRegistrationActivity.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import com.philips.cdp.ohc.tuscany.payers.InsuranceUserStatusViewModel
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity
import app.insurance.InsuranceValidator

class InsuranceConsentStoreFragment : ConsentStoreFragment() {

    private val insuranceUserStatusViewModel: InsuranceUserStatusViewModel by activityViewModels()

    // True unless the payer's consent states contain -1.
    private fun needsRegistration(): Boolean {
        var result = false
        // If the payer params or their consentState are null, result stays false and the method
        // returns true.
        InsuranceValidator.getPayersParams(requireContext())?.consentState?.let {
            if (it.contains(-1)) {
                result = true
            } else {
                result = false
            }
        }
        return !result
    }

    override fun onAllConsentsAccepted() {
        if (needsRegistration()) {
            // postValue delivers the value asynchronously on the main thread to observers of the
            // shared activity ViewModel.
            insuranceUserStatusViewModel.errorStatus.postValue(ValidationStatus.Success)
        } else {
            super.onAllConsentsAccepted()
        }
    }

    override fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        // The cast throws ClassCastException if the host is any other activity.
        requireActivity().let {
            (it as InsuranceRegistrationActivity).showFragment(
                fragment,
                addToBackStack
            )
        }
    }

    /**
     * The empty body replaces the base class's toolbar update, so this screen leaves the toolbar
     * unchanged.
     */
    override fun updateToolbarData() {

    }
}
