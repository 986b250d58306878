package com.philips.cdp.digitalcare;

import com.philips.platform.appinfra.AppInfraInterface;

/**
 * The app infrastructure consumer care logs, tags and calls its services through.
 */
public class CcDependencies {

    private final AppInfraInterface gartaVik;

    public CcDependencies(AppInfraInterface gartaVik) {
        this.gartaVik = gartaVik;
    }

    public AppInfraInterface getGartaVik() {
        return gartaVik;
    }
}
