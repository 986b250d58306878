/*
 * Sends device data as a new moment: the CreateMomentSender base supplies the request flow, and
 * createPayload wraps the stored map in a TuscanyDeviceDataRequest for the given connection.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;

import java.net.HttpURLConnection;
import java.util.Map;

public class TuscanyDeviceDataSender extends CreateMomentSender {

    private final Map<String, String> deviceData;

    public TuscanyDeviceDataSender(BackendCommunicator backendCommunicator, Handler handler, ResponseCallback responseCallback, Map<String, String> deviceData) {
        super(backendCommunicator, handler, responseCallback);
        this.deviceData = deviceData;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        // session is the communicator the base class keeps; it is passed as the
        // BackendCommunicator the request needs.
        return new TuscanyDeviceDataRequest(session,connection,deviceData);
    }

}
