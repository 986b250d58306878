package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus

/**
 * The consent toolkit (CATK): reads and stores the user's consents through the AppInfra consent
 * manager. Results arrive only through the callbacks.
 */
interface PlfCatk {
    var consentManagerInterface: ConsentManagerInterface

    fun fetchConsentStates(
        consentDefinitions: List<ConsentDefinition>,
        onSuccess: (List<ConsentDefinitionStatus>) -> Unit,
        onFail: (ConsentError) -> Unit
    )

    fun storeConsentStates(
        consentDefinition: ConsentDefinition,
        consentState: Boolean,
        onSuccess: () -> Unit,
        onFail: (ConsentError) -> Unit
    )
}
