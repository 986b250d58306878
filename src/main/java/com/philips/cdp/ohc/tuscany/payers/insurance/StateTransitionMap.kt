package com.philips.cdp.ohc.tuscany.payers.insurance

import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates

/**
 * Where onboarding goes on once the user accepted an insurer's welcome: the insurance path
 * continues with the insurer's privacy step. States without an entry stay where they are.
 */
class StateTransitionMap {
    fun build(): Map<OnBoardingStates?, OnBoardingStates> = mapOf(
        OnBoardingStates.INSURANCE_PATH_SELECTOR to OnBoardingStates.INSURANCE_PRIVACY,
    )
}
