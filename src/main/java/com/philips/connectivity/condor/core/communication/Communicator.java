/*
 * The contract for a device channel that sends messages, requests, property writes and commands,
 * each answered through a ResponseCallback. It also pushes incoming data to registered
 * DataListeners and state changes through Observable.
 */
package com.philips.connectivity.condor.core.communication;

import java.util.List;
import java.util.Map;

import com.philips.connectivity.condor.core.util.Observable;

import connectivity.callback.ResponseCallback;

import com.philips.connectivity.condor.core.communication.DataListener;

public interface Communicator extends Observable<Communicator> {
    void sendMessage(Map<String, Object> messageMap, String messageKey, int length, ResponseCallback responseCallback);
    void sendRequest(String path, int key, ResponseCallback responseCallback);
    void requestData(String key, int length, ResponseCallback responseCallback);
    void setProperty(String path, int key, int value, ResponseCallback responseCallback);
    void sendCommand(String method, int path, String key, List<Object> arguments, ResponseCallback responseCallback);
    int getStatus();
    /**
     * Registered listeners receive data that arrives outside of any single request's callback.
     */
    void addListener(DataListener dataChangeListener);
    void removeListener(DataListener dataChangeListener);
}
