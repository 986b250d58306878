/*
 * Callback reporting whether a consent operation succeeded or failed with a ConsentError.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

import com.philips.platform.pif.chi.ConsentError;

public interface ConsentCallback {
    void onSuccess();
    void onError(final ConsentError consentError);
}
