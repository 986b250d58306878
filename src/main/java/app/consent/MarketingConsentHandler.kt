/*
 * Queues the marketing consent definition for the base sync flow. After a successful sync it keeps
 * no local state, since completeConsent does nothing.
 */
package app.consent

import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager

class MarketingConsentHandler(
    consentManager: ZalvoriaConsentManager,
    coCoManager: CoCoManager
) : ConsentStoreHandler(consentManager, coCoManager) {

    override fun applyConsent(isAccepted: Boolean) {
        val consentDefination = Consent.MARKETING.getConsentDefination()
        storeConsent(consentDefination, isAccepted)
    }

    override fun completeConsent(isAccepted: Boolean) {
    }
}
