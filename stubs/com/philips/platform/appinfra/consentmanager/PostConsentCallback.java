// Stands in for the app infrastructure's callback of a consent store.
package com.philips.platform.appinfra.consentmanager;

import com.philips.platform.pif.chi.ConsentError;

public interface PostConsentCallback {

    void onPostConsentSuccess();

    void onPostConsentFailed(ConsentError error);
}
