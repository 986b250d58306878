// Stands in for the app infrastructure's service discovery: service URLs by id and the home country.
package com.philips.platform.appinfra.servicediscovery;

import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService;

import java.util.List;
import java.util.Map;

public interface ServiceDiscoveryInterface {

    interface OnErrorListener {

        enum ERRORVALUES {
            NO_NETWORK,
            CONNECTION_TIMEOUT,
            SERVER_ERROR,
            SECURITY_ERROR,
            INVALID_RESPONSE,
            UNKNOWN_ERROR
        }

        void onError(ERRORVALUES error, String message);
    }

    interface OnGetServiceUrlMapListener extends OnErrorListener {
        void onSuccess(Map<String, ServiceDiscoveryService> urlMap);
    }

    interface OnRefreshListener extends OnErrorListener {
        void onSuccess();
    }

    /** Answers every id in serviceIds; countryCode, when given, sets the country of the locale. */
    void getServicesWithCountryPreference(List<String> serviceIds, OnGetServiceUrlMapListener listener, String countryCode);

    void refresh(OnRefreshListener listener, boolean forceRefresh);

    String getHomeCountry();

    void setHomeCountry(String countryCode);
}
