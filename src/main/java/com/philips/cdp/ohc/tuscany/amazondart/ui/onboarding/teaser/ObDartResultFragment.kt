/*
 * Adapts the shared result screen to onboarding. Closing and back presses are routed by result
 * type: a success leaves through the onboarding view model, an error pops the back stack, and any
 * other type is only logged. newInstance stores the result type in the arguments through the base
 * class's createArguments.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartResultBaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.utility.log.TuscanyLog

class ObDartResultFragment : DartResultBaseFragment() {

    private val onBoardingViewModel by activityViewModels<OnBoardingViewModel>()

    override fun dismissResult() {
        onBoardingViewModel.navigateWithExtras()
    }

    /**
     * Reloads the progress screen in the onboarding activity instead of going to a separate home
     * screen.
     */
    override fun navigateToHome() {
        (requireActivity() as OnBoardingActivity).loadFragment(ObDartProgressFragment())
    }

    /**
     * Always consumes the back press and handles it the same way as the close button.
     */
    override fun onBackPressed(): Boolean {
        onCloseButtonClicked()
        return true
    }

    override fun onCloseButtonClicked() {
        when (resultType) {
            DartResultTypes.SUCCESS -> dismissResult()
            // An error pops the fragment back stack instead of leaving onboarding.
            DartResultTypes.ERROR -> parentFragmentManager.popBackStack()
            else -> TuscanyLog.i("ObdartResult", "onBButton closed")
        }
    }

    companion object {
        fun newInstance(dartResultType: DartResultTypes) = ObDartResultFragment().apply {
            arguments = createArguments(dartResultType)
        }
    }
}
