/*
 * Adapts the shared progress screen to onboarding. Cancelling, finishing or leaving the setup all
 * hand navigation to the activity-scoped onboarding view model. Results are shown by loading a
 * result fragment into the onboarding activity.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartProgressFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel

class ObDartProgressFragment : DartProgressFragment() {

    private val onBoardingViewModel by activityViewModels<OnBoardingViewModel>()

    /**
     * Posts DART_NO_ERROR rather than null, unlike finishSetup, then leaves through the same
     * navigation path.
     */
    override fun onSetupCancelled() {
        viewModel.setupError.postValue(DartError.DART_NO_ERROR)
        navigateHomeWhenFinished()
    }

    override fun showDartResult(dartResultType: DartResultTypes) {
        (requireActivity() as OnBoardingActivity).loadFragment(ObDartResultFragment.newInstance(dartResultType), false)
    }

    /**
     * Navigation is requested first, then the setup is interrupted and the posted error cleared to
     * null, so no stale error remains for later observers.
     */
    override fun finishSetup() {
        navigateHomeWhenFinished()
        viewModel.interruptSetUp()
        viewModel.setupError.postValue(null)
    }

    override fun navigateHomeWhenFinished() {
        onBoardingViewModel.navigateWithExtras()
    }
}
