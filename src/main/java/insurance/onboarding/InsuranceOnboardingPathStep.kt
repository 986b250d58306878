/*
 * Reuses the onboarding selection screen for the insurance path by returning INSURANCE as its
 * onBoardingPath.
 */
package insurance.onboarding

import app.onboarding.selection.OnboardingSelectionFragment
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath

class InsuranceOnboardingPathStep : OnboardingSelectionFragment() {
    override val onBoardingPath: OnBoardingPath
        get() = OnBoardingPath.INSURANCE
}
