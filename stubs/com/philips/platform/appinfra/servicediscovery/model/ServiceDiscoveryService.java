// Stands in for the app infrastructure's discovered service: its URL and locale.
package com.philips.platform.appinfra.servicediscovery.model;

public class ServiceDiscoveryService {
    private final String configUrls;
    private final String locale;

    public ServiceDiscoveryService(String configUrls, String locale) {
        this.configUrls = configUrls;
        this.locale = locale;
    }

    public String getConfigUrls() {
        return configUrls;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return configUrls + " (" + locale + ")";
    }
}
