// Stands in for the consent settings component's dependencies: the app infrastructure.
package com.philips.platform.csw;

import com.philips.platform.appinfra.AppInfraInterface;

public class CswDependencies {
    private final AppInfraInterface appInfra;

    public CswDependencies(AppInfraInterface appInfra) {
        this.appInfra = appInfra;
    }

    public AppInfraInterface getAppInfra() {
        return appInfra;
    }
}
