package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy

import consent.screens.ConsentScreensData

/**
 * This interface defines a strategy for handling consent screens in the app.
 * Implementing classes should provide their own logic for executing the consent screen steps.
 */
internal interface PrivacyStrategy {
    /**
     * This function executes the consent screen logic and returns a list of consent screens to be displayed.
     *
     * @return List of [ConsentScreensData] representing the consent status.
     */
    suspend fun execute(): List<ConsentScreensData>?
}
