/*
 * Names three onboarding steps, each carrying mutable counters that are shared process-wide
 * because enum constants are singletons; reset sets both counters to zero.
 */
package com.philips.cdp.ohc.tuscany.onboarding.navigation

enum class Step(var currentStepIndex: Int = 0 , var totalSteps: Int = 0) {
    DEVICE_SEARCH,
    LOGIN_USER,
    PRIVACY_CONSENT;

    fun reset(){
        this.currentStepIndex = 0
        this.totalSteps = 0
    }
}
