package com.philips.cdp.digitalcare;

import com.philips.platform.appinfra.AppInfraInterface;

/**
 * The app infrastructure consumer care logs, tags and calls its services through.
 */
public class CcDependencies {

    private final AppInfraInterface appInfra;

    public CcDependencies(AppInfraInterface appInfra) {
        this.appInfra = appInfra;
    }

    public AppInfraInterface getAppInfra() {
        return appInfra;
    }
}
