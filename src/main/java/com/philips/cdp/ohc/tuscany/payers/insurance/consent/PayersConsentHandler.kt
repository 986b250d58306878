/*
 * Applies the user's payers consent choice: applyConsent builds a consent definition from the
 * injected details through the payers store and passes it, with the accepted flag, to the
 * inherited storeConsent. completeConsent only logs the outcome.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import app.consent.ConsentStoreHandler
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConsentStore
import com.philips.cdp.ohc.tuscany.payers.insurance.ConsentDetails
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.datamodel.ConsentDefinition

/**
 * consentManager and coCoManager are only forwarded to the base class.
 */
class PayersConsentHandler(
    consentManager: ZalvoriaConsentManager,
    coCoManager: CoCoManager,
    private val payersConsentStore: PayersConsentStore,
    private val consentDetails: ConsentDetails,
) : ConsentStoreHandler(consentManager, coCoManager) {

    companion object {
        private const val TAG = "PayersConsentHandler"
    }

    override fun applyConsent(isConsentAccepted: Boolean) {
        TuscanyLog.i(TAG, "onStoreInit : $isConsentAccepted")
        // If the store returns null, nothing is stored and the log line is the only effect.
        val consentDefinition: ConsentDefinition? = payersConsentStore.toConsentDefinition(consentDetails)
        consentDefinition?.let { consent ->
            // Stores the definition once for every type it declares
            consent.types.forEach {
                // A definition that declares no types causes no store call at all.
                storeConsent(consent, isConsentAccepted)
            }
        }
    }

    override fun completeConsent(isConsentAccepted: Boolean) {
        TuscanyLog.i(TAG, "onStoreSuccess : $isConsentAccepted")
    }
}
