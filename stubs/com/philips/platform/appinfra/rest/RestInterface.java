// Stands in for the app infrastructure's REST client: a Volley request queue and network reachability.
package com.philips.platform.appinfra.rest;

import com.android.volley.RequestQueue;

public interface RestInterface {

    interface NetworkConnectivityChangeListener {
        void onConnectivityStateChange(boolean isConnected);
    }

    RequestQueue getRequestQueue();

    boolean isInternetReachable();

    void registerNetworkChangeListener(NetworkConnectivityChangeListener listener);

    void unregisterNetworkChangeListener(NetworkConnectivityChangeListener listener);
}
