/*
 * Adapts the shared preferred-name screen for onboarding. When the view is created it binds the
 * save button, sets up the views and pushes toolbar settings into the activity-scoped
 * OnBoardingViewModel. Its back action hands navigation to that same view model.
 */
package com.philips.cdp.ohc.tuscany.onboarding.preferredname

import androidx.fragment.app.activityViewModels
import app.account.PreferredNameFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData

class ObPreferredNameFragment : PreferredNameFragment() {

    companion object
    /**
     * Scoped to the hosting activity, so every onboarding fragment in that activity gets the same
     * instance.
     */
    val onBoardingViewModel: OnBoardingViewModel by activityViewModels()


    override fun initUiOnViewCreated() {
        bindSaveButton()
        setupViews()
        onBoardingViewModel.toolbarData.setValue(createConsentState())

    }

    /** Next on this step goes on to the following onboarding state. */
    override fun navigateBack() {
        onBoardingViewModel.navigateWithExtras()
    }

    override fun getPageName(): String {
        return "PreferredName"
    }

    fun createConsentState(): ToolbarData {
        // Both the index and the total take the step count, so this screen reports itself as the
        // last step, e.g. 5 of 5 when the count is 5.
        return ToolbarData(
            showToolbar = true,
            showStep = false,
            currentStepsIndex = onBoardingViewModel.getTotalStepsCount(),
            totalSteps = onBoardingViewModel.getTotalStepsCount()
        )
    }
}
