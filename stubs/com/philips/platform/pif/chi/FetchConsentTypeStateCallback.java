// Stands in for the platform interface's callback of a consent-type fetch.
package com.philips.platform.pif.chi;

import com.philips.platform.pif.chi.datamodel.ConsentStatus;

public interface FetchConsentTypeStateCallback {
    void onGetConsentsSuccess(ConsentStatus consentStatus);

    void onGetConsentsFailed(ConsentError consentError);
}
