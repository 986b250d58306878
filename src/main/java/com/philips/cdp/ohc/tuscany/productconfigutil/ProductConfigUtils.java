/*
 * Resolves a URL for a service id through the app's service discovery and hands one result to the
 * caller's listener. The first lookup, made with country preference, yields the first entry's
 * config URL. An empty result or one of four retryable errors instead triggers one refresh of
 * service discovery followed by a second lookup. The second attempt never retries, and any failure
 * there, like a non-retryable error on the first attempt, falls back to the caller's default URL.
 * Every path through the callbacks ends in exactly one onUrlReceived call.
 */
package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService;

import dependencies.AppDependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductConfigUtils {
    public static final String TAG = "ProductConfigUtils";

    private ProductConfigUtils() {
    }

    /**
     * Package-level entry for the single retry; it only delegates to refreshAppInfraAndRetryOnce.
     */
    static void retryProductUrl(String serviceId, ServiceDiscoveryUrlListener urlListener, String defaultURL) {
        refreshAppInfraAndRetryOnce(serviceId, urlListener, defaultURL);
    }

    /**
     * Asynchronous: the method returns at once and the result reaches urlListener from a discovery
     * callback. When the map has several entries, only the first one its iterator yields is used.
     */
    public static void getProductUrl(String serviceId, ServiceDiscoveryUrlListener urlListener, String defaultURL) {
        List<String> serviceIdList = new ArrayList<>();
        serviceIdList.add(serviceId);
        ServiceDiscoveryInterface serviceDiscovery = AppDependencies.getInstance().getServiceDiscovery();
        serviceDiscovery.getServicesWithCountryPreference(serviceIdList, new ServiceDiscoveryInterface.OnGetServiceUrlMapListener() {
            @Override
            public void onSuccess(Map<String, ServiceDiscoveryService> map) {
                // An empty map counts as a miss and goes to the refresh-and-retry path instead of
                // straight to the default.
                if(map.size() == 0){
                    retryProductUrl(serviceId, urlListener, defaultURL);
                } else {
                    String configUrl = map.entrySet().iterator().next().getValue().getConfigUrls();
                    if (configUrl != null) {
                        urlListener.onUrlReceived(configUrl);
                    } else {
                        urlListener.onUrlReceived(defaultURL);
                    }
                }
                // Logging runs after the listener has been called, and only when the map has an
                // entry to show.
                if (!map.isEmpty()) {
                    TuscanyLog.i(TAG, "onSuccess: " + map.entrySet().iterator().next().getKey() + ": " + map.entrySet().iterator().next().getValue().toString());
                }
            }

            @Override
            public void onError(ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES errorvalues, String s) {

                // Only these four error kinds are retried; any other error resolves to defaultURL
                // at once without a refresh.
                if (errorvalues == ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES.INVALID_RESPONSE
                        || errorvalues == ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES.UNKNOWN_ERROR
                        || errorvalues == ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES.CONNECTION_TIMEOUT
                        || errorvalues == ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES.SERVER_ERROR) {
                    retryProductUrl(serviceId, urlListener, defaultURL);
                } else {
                    urlListener.onUrlReceived(defaultURL);
                }
                TuscanyLog.i(TAG, "onError: " + serviceId + ": " + errorvalues.name());
            }
        }, null);
    }

    /**
     * Each known variant maps to its own shop-now service id, all with the same fixed fallback
     * URL. An unmatched variant does nothing, so the listener is never called. A null variant
     * throws NullPointerException from the string switch.
     */
    public static void launchNonOwnerFlowShopNowURL(String variant, ServiceDiscoveryUrlListener shopNowUrlListener) {
        String defaultUrl = "https://www.shop.example";
        switch (variant) {
            case "Viking":
                getProductUrl("nonownerflow.viking.shopnow", shopNowUrlListener, defaultUrl);
                break;
            case "Tuscany":
                getProductUrl("nonownerflow.tuscany.shopnow", shopNowUrlListener, defaultUrl);
                break;
            case "Shanghai":
                getProductUrl("nonownerflow.shanghai.shopnow", shopNowUrlListener, defaultUrl);
                break;
        }
    }

    /**
     * Refreshes service discovery, then repeats the lookup once. A failed refresh, an empty map or
     * a lookup error each end in defaultURL, so the retry cannot loop.
     */
    private static void refreshAppInfraAndRetryOnce(String serviceId, ServiceDiscoveryUrlListener urlListener, String defaultURL) {
        List<String> serviceIdList = new ArrayList<>();
        serviceIdList.add(serviceId);
        ServiceDiscoveryInterface serviceDiscovery = AppDependencies.getInstance().getServiceDiscovery();
        serviceDiscovery.refresh(new ServiceDiscoveryInterface.OnRefreshListener() {
            @Override
            public void onSuccess() {
                TuscanyLog.d(TAG, "Service discovery refresh success");
                // The second lookup is issued only inside the refresh success callback, so it runs
                // after the refresh has completed.
                AppDependencies.getInstance().getServiceDiscovery().getServicesWithCountryPreference(serviceIdList, new ServiceDiscoveryInterface.OnGetServiceUrlMapListener() {
                    @Override
                    public void onSuccess(Map<String, ServiceDiscoveryService> map) {
                        if(map.size() == 0){
                            urlListener.onUrlReceived(defaultURL);
                        } else {
                            String configUrl = map.entrySet().iterator().next().getValue().getConfigUrls();
                            // A null configUrl falls back to defaultURL, as on the first path.
                            urlListener.onUrlReceived(configUrl != null ? configUrl : defaultURL);
                        }
                        if (!map.isEmpty()) {
                            TuscanyLog.i(TAG, "onSuccess: " + serviceId + ": " + map.entrySet().iterator().next().getValue().toString());
                        }
                    }
                    @Override
                    public void onError(ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES errorvalues, String s) {
                        urlListener.onUrlReceived(defaultURL);
                        TuscanyLog.i(TAG, "onError: " + serviceId + ": " + errorvalues.name());
                    }
                }, null);
            }

            @Override
            public void onError(ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES errorvalues, String s) {
                urlListener.onUrlReceived(defaultURL);
                TuscanyLog.d(TAG, "Service discovery refresh error: " + errorvalues.name());
            }
        }, true);
    }
}
