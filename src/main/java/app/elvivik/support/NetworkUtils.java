/*
 * Checks whether the device's currently active network reports internet capability, using
 * ConnectivityManager's capability query.
 */
package app.elvivik.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Utility class for network related operations.
 *
 */
public class NetworkUtils {

    public static boolean hasInternetConnection(final Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // NET_CAPABILITY_INTERNET says the network is meant to reach the internet, not that
            // access was verified. With no active network the capabilities are null and the result
            // is false.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }
}
