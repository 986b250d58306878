/*
 * Base for requests that create a moment: it keeps the session that payloads read their headers
 * from and fixes the request as a POST to the moments collection. Subclasses supply the body by
 * overriding createPayload.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;

public abstract class CreateMomentSender extends BackendRequest {

    protected BackendCommunicator session;

    public CreateMomentSender(BackendCommunicator session, Handler handler, ResponseCallback callback) {
        super(handler, callback);
        this.session = session;
    }

    protected BackendCommunicator getDataCoreManager() {
        return session;
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String buildUrl(final String baseUrl) {
        // For a base URL B the result is B/api/users/moments; PutMomentSender replaces this to
        // append a moment id.
        return baseUrl + "/api/users/moments";
    }

}
