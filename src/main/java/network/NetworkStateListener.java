/*
 * Callback for connectivity changes, told whether the network is now connected.
 */
package network;

public interface NetworkStateListener {
    void onNetworkStateChanged(boolean connected);
}
