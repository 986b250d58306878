// Stands in for the app infrastructure's REST client: Volley's queue and the ConnectivityManager's default network.
package com.philips.platform.appinfra.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class RestManager implements RestInterface {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<NetworkConnectivityChangeListener> listeners = new ArrayList<>();
    private RequestQueue requestQueue;
    private ConnectivityManager.NetworkCallback networkCallback;

    public RestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isInternetReachable() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void registerNetworkChangeListener(NetworkConnectivityChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (networkCallback == null) {
                ConnectivityManager connectivityManager = getConnectivityManager();
                if (connectivityManager != null) {
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            notifyListeners(true);
                        }

                        @Override
                        public void onLost(Network network) {
                            notifyListeners(isInternetReachable());
                        }
                    };
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            }
        }
    }

    @Override
    public void unregisterNetworkChangeListener(NetworkConnectivityChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.isEmpty() && networkCallback != null) {
                ConnectivityManager connectivityManager = getConnectivityManager();
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = null;
            }
        }
    }

    private void notifyListeners(final boolean isConnected) {
        mainHandler.post(() -> {
            List<NetworkConnectivityChangeListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners);
            }
            for (NetworkConnectivityChangeListener listener : current) {
                listener.onConnectivityStateChange(isConnected);
            }
        });
    }
}
