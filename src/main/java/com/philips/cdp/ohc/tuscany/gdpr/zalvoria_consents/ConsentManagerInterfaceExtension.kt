/*
 * Wraps two ConsentManagerInterface calls so they run as coroutines on one file-level scope using
 * the IO dispatcher and return to the caller at once. Results arrive only through the passed
 * callbacks.
 */
package com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents

import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback
import com.philips.platform.appinfra.consentmanager.PostConsentCallback
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SupervisorJob stops one failed launch from cancelling the scope and later calls.
 */
private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

fun ConsentManagerInterface.fetchConsentStatesIO(
    consentDefinition: List<ConsentDefinition>?,
    callback: FetchConsentsCallback
) {
    scope.launch {
        fetchConsentStates(consentDefinition, callback)
    }
}

fun ConsentManagerInterface.storeConsentStateIO(
    consentDefinition: ConsentDefinition,
    value: Boolean,
    callback: PostConsentCallback?
) {
    scope.launch {
        storeConsentState(consentDefinition, value, callback)
    }
}
