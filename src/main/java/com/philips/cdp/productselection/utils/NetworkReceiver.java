/*
 * A broadcast receiver that, on each broadcast, asks the connectivity service whether there is an
 * active network. It logs the answer and passes it as true or false to an optional
 * NetworkStateListener.
 */
package com.philips.cdp.productselection.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import network.NetworkStateListener;

import logging.AppLogger;

public class NetworkReceiver extends BroadcastReceiver {
    private final String tag = NetworkReceiver.class.getSimpleName();
    /**
     * Stays null with the no-argument constructor, and then a broadcast only writes the log line.
     */
    private NetworkStateListener listener = null;

    public NetworkReceiver() {
    }

    public NetworkReceiver(final NetworkStateListener listener) {
        this();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the service is unavailable, nothing is logged or reported for this broadcast.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            // Any non-null active network counts as connected. No capability or
            // internet-validation check is made.
            if (network != null) {
                AppLogger.INSTANCE.log(tag, "Internet Connection Available");
                if (listener != null) {
                    listener.onNetworkStateChanged(true);
                }
            } else {
                AppLogger.INSTANCE.log(tag, "Internet Connection Not Available");
                if (listener != null) {
                    listener.onNetworkStateChanged(false);
                }
            }
        }
    }
}
