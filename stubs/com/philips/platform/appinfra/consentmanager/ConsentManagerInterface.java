// Stands in for the app infrastructure's consent manager: handlers by consent type, consents fetched and stored through them.
package com.philips.platform.appinfra.consentmanager;

import com.philips.platform.pif.chi.ConsentHandlerInterface;
import com.philips.platform.pif.chi.datamodel.ConsentDefinition;

import java.util.List;

public interface ConsentManagerInterface {

    void registerHandler(List<String> consentTypes, ConsentHandlerInterface consentHandler);

    void deregisterHandler(List<String> consentTypes);

    void fetchConsentStates(List<ConsentDefinition> consentDefinitions, FetchConsentsCallback callback);

    void storeConsentState(ConsentDefinition consentDefinition, boolean status, PostConsentCallback callback);
}
