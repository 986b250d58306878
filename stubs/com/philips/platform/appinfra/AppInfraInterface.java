// Stands in for the app infrastructure's entry point: the services the app and its components share.
package com.philips.platform.appinfra;

import android.content.Context;

import com.philips.platform.appinfra.analytics.AnalyticsInterface;
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface;
import com.philips.platform.appinfra.appidentity.AppIdentityInterface;
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface;
import com.philips.platform.appinfra.internationalization.InternationalizationInterface;
import com.philips.platform.appinfra.logging.LoggingInterface;
import com.philips.platform.appinfra.rest.RestInterface;
import com.philips.platform.appinfra.securestorage.SecureStorageInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;
import com.philips.platform.appinfra.timesync.TimeInterface;
import com.philips.platform.gartavik.tagging.AppTaggingInterfaceV2;

public interface AppInfraInterface {

    Context getAppInfraContext();

    LoggingInterface getLogging();

    AppTaggingInterface getTagging();

    AnalyticsInterface getAnalytics();

    AppTaggingInterfaceV2 getAnalyticsV2();

    AppConfigurationInterface getConfigInterface();

    AppIdentityInterface getAppIdentity();

    ConsentManagerInterface getConsentManager();

    RestInterface getRestClient();

    ServiceDiscoveryInterface getServiceDiscovery();

    SecureStorageInterface getSecureStorage();

    InternationalizationInterface getInternationalization();

    TimeInterface getTime();
}
