// Stands in for the platform interface's consent handler: fetches and stores one consent type.
package com.philips.platform.pif.chi;

public interface ConsentHandlerInterface {
    void fetchConsentTypeState(String consentType, FetchConsentTypeStateCallback callback);

    void storeConsentTypeState(String consentType, boolean status, int version, PostConsentTypeCallback callback);
}
