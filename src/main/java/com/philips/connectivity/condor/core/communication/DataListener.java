package com.philips.connectivity.condor.core.communication;

/**
 * Receives data a communicator gets from the device without a request of its own, such as the
 * changes of a subscribed port; path names the port.
 */
public interface DataListener {
    void onDataReceived(String path, byte[] bytes);
}
