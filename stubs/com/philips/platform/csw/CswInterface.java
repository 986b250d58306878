// Stands in for the consent settings component's entry point: set up with the app infrastructure's consent manager.
package com.philips.platform.csw;

import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface;
import com.philips.platform.uappframework.uappinput.UappSettings;

public class CswInterface {
    private static ConsentManagerInterface consentManager;

    public void init(CswDependencies cswDependencies, UappSettings uappSettings) {
        AppInfraInterface appInfra = cswDependencies != null ? cswDependencies.getAppInfra() : null;
        synchronized (CswInterface.class) {
            consentManager = appInfra != null ? appInfra.getConsentManager() : null;
        }
    }

    /** The consent manager the consent settings screen reads and stores through; null before init. */
    public static ConsentManagerInterface getConsentManager() {
        synchronized (CswInterface.class) {
            return consentManager;
        }
    }
}
