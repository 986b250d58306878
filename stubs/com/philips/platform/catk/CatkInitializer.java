// Stands in for the consent toolkit's set-up: hands the inputs to the consents client.
package com.philips.platform.catk;

import com.philips.platform.pif.chi.ConsentHandlerInterface;

public class CatkInitializer {

    public void initCatk(CatkInputs catkInputs) {
        ConsentsClient.getInstance().init(catkInputs);
    }

    public static ConsentHandlerInterface fetchCatkConsentHandler() {
        return new ConsentInteractor(ConsentsClient.getInstance());
    }
}
