// Stands in for the consent toolkit's inputs: the app infrastructure services and configuration it works with.
package com.philips.platform.catk;

import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface;
import com.philips.platform.appinfra.internationalization.InternationalizationInterface;
import com.philips.platform.appinfra.logging.LoggingInterface;
import com.philips.platform.appinfra.rest.RestInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.timesync.TimeInterface;
import com.philips.platform.catk.config.CatkConfig;

public class CatkInputs {
    private final LoggingInterface loggingInterface;
    private final RestInterface restInterface;
    private final ServiceDiscoveryInterface serviceDiscovery;
    private final TimeInterface timeInterface;
    private final ConsentManagerInterface consentManager;
    private final InternationalizationInterface internationalization;
    private final CatkConfig catkConfig;
    private final Object authSatk;

    private CatkInputs(Builder builder) {
        loggingInterface = builder.loggingInterface;
        restInterface = builder.restInterface;
        serviceDiscovery = builder.serviceDiscovery;
        timeInterface = builder.timeInterface;
        consentManager = builder.consentManager;
        internationalization = builder.internationalization;
        catkConfig = builder.catkConfig;
        authSatk = builder.authSatk;
    }

    LoggingInterface getLoggingInterface() {
        return loggingInterface;
    }

    TimeInterface getTimeInterface() {
        return timeInterface;
    }

    ServiceDiscoveryInterface getServiceDiscovery() {
        return serviceDiscovery;
    }

    Object getAuthSatk() {
        return authSatk;
    }

    public static class Builder {
        private LoggingInterface loggingInterface;
        private RestInterface restInterface;
        private ServiceDiscoveryInterface serviceDiscovery;
        private TimeInterface timeInterface;
        private ConsentManagerInterface consentManager;
        private InternationalizationInterface internationalization;
        private CatkConfig catkConfig;
        private Object authSatk;

        public Builder setLoggingInterface(LoggingInterface loggingInterface) {
            this.loggingInterface = loggingInterface;
            return this;
        }

        public Builder setRestInterface(RestInterface restInterface) {
            this.restInterface = restInterface;
            return this;
        }

        public Builder setServiceDiscovery(ServiceDiscoveryInterface serviceDiscovery) {
            this.serviceDiscovery = serviceDiscovery;
            return this;
        }

        public Builder setTimeInterface(TimeInterface timeInterface) {
            this.timeInterface = timeInterface;
            return this;
        }

        public Builder setConsentManager(ConsentManagerInterface consentManager) {
            this.consentManager = consentManager;
            return this;
        }

        public Builder setInternationalization(InternationalizationInterface internationalization) {
            this.internationalization = internationalization;
            return this;
        }

        public Builder setCatkConfig(CatkConfig catkConfig) {
            this.catkConfig = catkConfig;
            return this;
        }

        /** The app's sign-in token source for the consent server: its getAccessToken() is read on each request. */
        public Builder setAuthSatk(Object authSatk) {
            this.authSatk = authSatk;
            return this;
        }

        public CatkInputs build() {
            return new CatkInputs(this);
        }
    }
}
