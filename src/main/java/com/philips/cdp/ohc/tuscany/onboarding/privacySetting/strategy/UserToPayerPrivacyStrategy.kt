package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy

import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersConsentsStoreHandlerCreator
import com.philips.cdp.ohc.utility.log.TuscanyLog

import consent.screens.ConsentScreensData

/**
 * Privacy strategy for handling Payer consent tasks.
 *
 * @param payersConsentsStoreHandlerCreator : PayersConsentsStoreHandlerCreator object
 * */
internal class UserToPayerPrivacyStrategy(
    private val payersConsentsStoreHandlerCreator: PayersConsentsStoreHandlerCreator
) : PrivacyStrategy {

    /**
     * Executes the payer consents flow by retrieving the appropriate screens.
     * @return List of ConsentScreensData representing the payer consent screens
     * */
    override suspend fun execute(): List<ConsentScreensData>? {
        TuscanyLog.d("UserToPayerPrivacyStrategy", "execute : ")
        // No consent states are fetched here, so stored payer preferences are not refreshed.
        return getPayerConsentList()
    }

    /**
     * Fetches the list of payer consent screens data for insurance purpose
     * @return List of ConsentScreensData representing the payer consent screens
     * */
    suspend fun getPayerConsentList(): List<ConsentScreensData>? {
        // Returns whatever the session holds, including null; callers must handle a null list as
        // well as an empty one.
        return payersConsentsStoreHandlerCreator.getPayerConsentsForSession()
    }
}
