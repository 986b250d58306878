// Stands in for the consent toolkit's consent handler: fetches and stores consent types through the consents client, answering on the main thread.
package com.philips.platform.catk;

import com.philips.platform.pif.chi.ConsentError;
import com.philips.platform.pif.chi.ConsentHandlerInterface;
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback;
import com.philips.platform.pif.chi.PostConsentTypeCallback;

public class ConsentInteractor implements ConsentHandlerInterface {
    private final ConsentsClient consentsClient;

    public ConsentInteractor(ConsentsClient consentsClient) {
        this.consentsClient = consentsClient;
    }

    @Override
    public void fetchConsentTypeState(String consentType, FetchConsentTypeStateCallback callback) {
        if (callback != null) {
            consentsClient.getConsentState(consentType, callback);
        }
    }

    @Override
    public void storeConsentTypeState(String consentType, boolean status, int version, PostConsentTypeCallback callback) {
        consentsClient.storeConsentState(consentType, status, version, callback != null ? callback : new PostConsentTypeCallback() {
            @Override
            public void onPostConsentSuccess() {
            }

            @Override
            public void onPostConsentFailed(ConsentError consentError) {
            }
        });
    }
}
