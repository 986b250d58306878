/*
 * Reuses the payer success screen outside onboarding: it leaves the toolbar untouched and reports
 * success to the activity-scoped InsuranceUserStatusViewModel rather than moving to the next
 * onboarding state.
 */
package com.philips.cdp.ohc.tuscany.payers.onBoarding

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.payers.InsuranceUserStatusViewModel

class PayersSuccessFragment : PayersOnBoardingSuccessFragment() {

    override fun updateToolbarData() {
    }

    override fun moveToNextScreen() {
        val insuranceStatusViewModel: InsuranceUserStatusViewModel by activityViewModels()
        val value = insuranceStatusViewModel.saveStatus
        // postValue hands Success to the main thread asynchronously, where observers of saveStatus
        // react.
        value.postValue(ValidationStatus.Success)
    }
}
