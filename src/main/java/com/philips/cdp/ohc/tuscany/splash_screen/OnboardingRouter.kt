package com.philips.cdp.ohc.tuscany.splash_screen

import android.content.Context
import android.content.Intent
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity

/**
 * Chooses where the app goes after the splash screen: home once onboarding is complete,
 * otherwise onboarding, which resumes at its saved state.
 */
class OnboardingRouter(
    appContext: Context,
    private var callback: SplashScreenCallback?
) {

    /**
     * When set, the next intent opens onboarding even if it was completed before.
     */
    var showOnboarding: Boolean = false

    fun getIntentForState(context: Context, isOnboardingComplete: Boolean): Intent {
        val destination = if (isOnboardingComplete && !showOnboarding) {
            HomeActivity::class.java
        } else {
            OnBoardingActivity::class.java
        }
        return Intent(context, destination)
    }

    /**
     * Drops the splash screen's callback; the router is not used after this.
     */
    fun release() {
        callback = null
    }
}
