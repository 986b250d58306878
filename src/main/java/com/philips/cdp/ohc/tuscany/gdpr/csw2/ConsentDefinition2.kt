/*
 * Extends ConsentDefinition with optional consent text, help text, a flag for showing the
 * description and an opt-in link, all fixed at construction.
 */
package com.philips.cdp.ohc.tuscany.gdpr.csw2

import com.philips.platform.pif.chi.datamodel.ConsentDefinition

class ConsentDefinition2 : ConsentDefinition {

    val consentText: String?
    val consentHelpText: String?
    val shouldShowConsentDescription: Boolean
    val optInTextLink: String?

    constructor(
        text: String?,
        helpText: String?,
        types: List<String>,
        version: Int,
        shouldShowConsentDescription: Boolean = true,
        optInTextLink : String? = null
        ):super(types, version) {
            this.consentText = text
            this.consentHelpText = helpText
            this.shouldShowConsentDescription = shouldShowConsentDescription
            this.optInTextLink = optInTextLink
    }
    /**
     * This gives the same state as the first constructor called with null texts and its defaults:
     * the description is shown and there is no link.
     */
    constructor(
        types: List<String>,
        version: Int
    ): super( types, version) {
        consentText = null
        consentHelpText = null
        shouldShowConsentDescription = true
        optInTextLink = null
    }
}
