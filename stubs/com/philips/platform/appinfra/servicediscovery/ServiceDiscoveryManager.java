// Stands in for the app infrastructure's service discovery: each service is <appinfra.baseUrl>/<service id> on this machine
// (the insurance backend, a host of its own, is <appinfra.baseUrl>).
package com.philips.platform.appinfra.servicediscovery;

import android.content.Context;
import android.content.SharedPreferences;

import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServiceDiscoveryManager implements ServiceDiscoveryInterface {
    public static final String BASE_URL_PROPERTY = "appinfra.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";
    private static final String PREFERENCES = "appinfra_service_discovery";
    private static final String KEY_HOME_COUNTRY = "homeCountry";

    private final SharedPreferences preferences;

    public ServiceDiscoveryManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    /** Services that are a folder the app fetches files from (a Retrofit base): their URL ends in "/". */
    private static final List<String> FOLDER_SERVICES = java.util.Collections.singletonList("mlmodel.pelverix");

    /** Services that are a host of their own: their callers' paths start at the host's root (/api/...). */
    private static final List<String> HOST_SERVICES = java.util.Collections.singletonList("insurance.backend");

    private static String getServiceUrl(String serviceId) {
        if (HOST_SERVICES.contains(serviceId)) {
            return getBaseUrl();
        }
        return getBaseUrl() + "/" + serviceId + (FOLDER_SERVICES.contains(serviceId) ? "/" : "");
    }

    private String getLocale(String countryCode) {
        String country = countryCode != null && !countryCode.isEmpty() ? countryCode : getHomeCountry();
        return Locale.getDefault().getLanguage() + "_" + country.toUpperCase(Locale.ROOT);
    }

    @Override
    public void getServicesWithCountryPreference(List<String> serviceIds, OnGetServiceUrlMapListener listener, String countryCode) {
        if (listener == null) {
            return;
        }
        if (serviceIds == null) {
            listener.onError(OnErrorListener.ERRORVALUES.INVALID_RESPONSE, "No service ids");
            return;
        }
        String locale = getLocale(countryCode);
        Map<String, ServiceDiscoveryService> urlMap = new HashMap<>();
        for (String serviceId : serviceIds) {
            urlMap.put(serviceId, new ServiceDiscoveryService(getServiceUrl(serviceId), locale));
        }
        listener.onSuccess(urlMap);
    }

    @Override
    public void refresh(OnRefreshListener listener, boolean forceRefresh) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The country set last, else the country of the device's locale. */
    @Override
    public String getHomeCountry() {
        String homeCountry = preferences.getString(KEY_HOME_COUNTRY, null);
        return homeCountry != null ? homeCountry : Locale.getDefault().getCountry();
    }

    @Override
    public void setHomeCountry(String countryCode) {
        if (countryCode != null) {
            preferences.edit().putString(KEY_HOME_COUNTRY, countryCode.toUpperCase(Locale.ROOT)).apply();
        }
    }
}
