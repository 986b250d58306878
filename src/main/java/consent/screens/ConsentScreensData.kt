/*
 * State of one consent screen: dynamic or static UI data (both null by default), whether it may be
 * skipped, the mutable acceptance flag and its store handler.
 */
package consent.screens

import app.consent.ConsentStoreHandler

data class ConsentScreensData(
    val dynamicConsentUIData: DynamicConsentUIData? = null,
    val consentUIData: ConsentScreenUIData? = null,
    val isOptional: Boolean,
    var isAccepted: Boolean = false,
    var consentStoreHandler: ConsentStoreHandler,
    var isReconsiderMessageDisplayed: Boolean = false,
    val priority: Int = 0,
    val consentLanguageVersion: ConsentLanguageVersion? = null)
