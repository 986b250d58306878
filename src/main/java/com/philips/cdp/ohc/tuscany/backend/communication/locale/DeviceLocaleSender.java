/*
 * Sends the user's device locale as a PUT to the base URL plus "/api/users/settings", using
 * DeviceLocalePayload for headers and body; call execute to run it.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.locale;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;

import java.net.HttpURLConnection;

public class DeviceLocaleSender extends BackendRequest {

    private BackendCommunicator userSession;
    private DeviceLocale locale;

    public DeviceLocaleSender(BackendCommunicator userSession, Handler handler, ResponseCallback responseCallback, DeviceLocale locale) {
        super(handler, responseCallback);
        this.userSession = userSession;
        this.locale = locale;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        // A new payload per attempt, because each retry opens a new connection and calls
        // createPayload again.
        return new DeviceLocalePayload(this.userSession, connection, this.locale);
    }

    @Override
    protected String getHttpMethod() {
        return "PUT";
    }

    @Override
    protected String buildUrl(String baseURL) {
        // Plain concatenation: a base URL ending in a slash yields a double slash before "api".
        return baseURL + "/api/users/settings";
    }
}
