package com.philips.cdp.ohc.tuscany.payers.insurance

import androidx.fragment.app.FragmentActivity
import app.welcome.WelcomeFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.program_validation.ProgramValidationFragment
import insurance.onboarding.InsuranceWelcomePresenter

/**
 * Steps of InsuranceOnBoardingActivity: the insurer's welcome page first, then the program code
 * check; a valid code moves on to the next screen and closes the activity.
 */
class InsuranceNavigator(private val activity: InsuranceOnBoardingActivity) :
    InsuranceWelcomePresenter(activity) {

    override fun initStartState() {
        super.initStartState()
        activity.showFragment(WelcomeFragment.create())
    }

    /**
     * Continue on the welcome page shows the program code check; Back returns to the welcome page.
     */
    fun navigate(fragmentActivity: FragmentActivity?) {
        if (fragmentActivity != null) {
            activity.showFragment(ProgramValidationFragment.newInstance(), addToBackStack = true)
        }
    }

    public override fun navigateNext() {
        super.navigateNext()
    }
}
