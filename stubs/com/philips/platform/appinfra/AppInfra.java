// Stands in for the app infrastructure: one instance per app holding its services, all working on this device.
package com.philips.platform.appinfra;

import android.content.Context;

import com.philips.platform.appinfra.analytics.AnalyticsInterface;
import com.philips.platform.appinfra.analytics.AppAnalytics;
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface;
import com.philips.platform.appinfra.appconfiguration.AppConfigurationManager;
import com.philips.platform.appinfra.appidentity.AppIdentityInterface;
import com.philips.platform.appinfra.appidentity.AppIdentityManager;
import com.philips.platform.appinfra.consentmanager.ConsentManager;
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface;
import com.philips.platform.appinfra.internationalization.InternationalizationInterface;
import com.philips.platform.appinfra.internationalization.InternationalizationManager;
import com.philips.platform.appinfra.logging.AppInfraLogging;
import com.philips.platform.appinfra.logging.LoggingInterface;
import com.philips.platform.appinfra.rest.RestInterface;
import com.philips.platform.appinfra.rest.RestManager;
import com.philips.platform.appinfra.securestorage.SecureStorage;
import com.philips.platform.appinfra.securestorage.SecureStorageInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryManager;
import com.philips.platform.appinfra.tagging.AppTagging;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;
import com.philips.platform.appinfra.timesync.TimeInterface;
import com.philips.platform.appinfra.timesync.TimeSyncManager;
import com.philips.platform.gartavik.tagging.AppTaggingInterfaceV2;

import java.util.HashMap;
import java.util.Map;

public class AppInfra implements AppInfraInterface {
    private final Context context;
    private final LoggingInterface logging = new AppInfraLogging("AppInfra", "");
    private final AppTaggingInterface tagging;
    private final AnalyticsInterface analytics = new AppAnalytics();
    private final AppConfigurationInterface configInterface;
    private final AppIdentityInterface appIdentity;
    private final ConsentManagerInterface consentManager = new ConsentManager();
    private final RestInterface restClient;
    private final ServiceDiscoveryInterface serviceDiscovery;
    private final SecureStorageInterface secureStorage;
    private final InternationalizationInterface internationalization = new InternationalizationManager();
    private final TimeInterface time = new TimeSyncManager();

    public AppInfra(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tagging = new AppTagging(this.context, "AppInfra", "");
        configInterface = new AppConfigurationManager(this.context);
        appIdentity = new AppIdentityManager(configInterface);
        restClient = new RestManager(this.context);
        serviceDiscovery = new ServiceDiscoveryManager(this.context);
        secureStorage = new SecureStorage(this.context);
    }

    @Override
    public Context getAppInfraContext() {
        return context;
    }

    @Override
    public LoggingInterface getLogging() {
        return logging;
    }

    @Override
    public AppTaggingInterface getTagging() {
        return tagging;
    }

    @Override
    public AnalyticsInterface getAnalytics() {
        return analytics;
    }

    /**
     * Events go to getAnalytics() with their properties as text; user properties are set one by
     * one.
     */
    @Override
    public AppTaggingInterfaceV2 getAnalyticsV2() {
        return (eventType, eventProperties, userProperties) -> {
            Map<String, String> info = new HashMap<>();
            for (Map.Entry<String, ?> entry : eventProperties.entrySet()) {
                info.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            analytics.trackEventWithInfo(eventType, info);
            for (Map.Entry<String, ?> entry : userProperties.entrySet()) {
                analytics.setUserProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        };
    }

    @Override
    public AppConfigurationInterface getConfigInterface() {
        return configInterface;
    }

    @Override
    public AppIdentityInterface getAppIdentity() {
        return appIdentity;
    }

    @Override
    public ConsentManagerInterface getConsentManager() {
        return consentManager;
    }

    @Override
    public RestInterface getRestClient() {
        return restClient;
    }

    @Override
    public ServiceDiscoveryInterface getServiceDiscovery() {
        return serviceDiscovery;
    }

    @Override
    public SecureStorageInterface getSecureStorage() {
        return secureStorage;
    }

    @Override
    public InternationalizationInterface getInternationalization() {
        return internationalization;
    }

    @Override
    public TimeInterface getTime() {
        return time;
    }
}
