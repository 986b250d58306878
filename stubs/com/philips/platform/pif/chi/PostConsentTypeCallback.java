// Stands in for the platform interface's callback of a consent-type store.
package com.philips.platform.pif.chi;

public interface PostConsentTypeCallback {
    void onPostConsentSuccess();

    void onPostConsentFailed(ConsentError consentError);
}
