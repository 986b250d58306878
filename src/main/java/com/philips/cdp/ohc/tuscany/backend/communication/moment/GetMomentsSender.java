/*
 * Builds a GET that lists the user's moments of one type. It extends BackendRequest directly
 * rather than CreateMomentSender, so it keeps its own session field, and its GetMomentRequest
 * payload sends only headers.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class GetMomentsSender extends BackendRequest {

    protected BackendCommunicator session;
    /**
     * Set once at construction and used only to build the query string.
     */
    protected String momentType;

    public GetMomentsSender(final BackendCommunicator session, final Handler handler, final ResponseCallback callback, String type) {
        super(handler, callback);
        this.session = session;
        this.momentType = type;
    }

    @Override
    public RequestPayload createPayload(final HttpURLConnection connection) {
        return new GetMomentRequest(session, connection);
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected String buildUrl(final String baseUrl) {
        // The type is appended as given, with no encoding; for base B and type Settings the URL is
        // B/api/users/moments?type=Settings, and a null type produces type=null.
        String url = baseUrl + "/api/users/moments?type=" + momentType;
        TuscanyLog.d("Backend", "URL:" + url);
        return url;
    }

}
