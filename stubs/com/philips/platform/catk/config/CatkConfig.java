// Stands in for the consent toolkit's configuration: app name, proposition name and cache time.
package com.philips.platform.catk.config;

public class CatkConfig {
    private final String appName;
    private final String propositionName;
    private final int consentCacheTtlInMinutes;

    public CatkConfig(String appName, String propositionName, int consentCacheTtlInMinutes) {
        this.appName = appName;
        this.propositionName = propositionName;
        this.consentCacheTtlInMinutes = consentCacheTtlInMinutes;
    }
}
