/*
 * Sends a DELETE for one moment, reusing the guid-based URL from PutMomentSender and changing only
 * the method, payload and post-connect step. Its onConnected override only logs the connection, so
 * unlike a PUT it passes no ETag on to MomentUtil.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DeleteMomentSender extends PutMomentSender {

    public DeleteMomentSender(BackendCommunicator sessionManager, Handler handler, ResponseCallback callback, String guid) {
        super(sessionManager, handler, callback, guid);
    }

    @Override
    public RequestPayload createPayload(final HttpURLConnection connection) {
        // The payload sends an empty body but still sets the session's authorization, subject and
        // version headers.
        return new DeleteMomentRequest(session, connection);
    }

    @Override
    protected String getHttpMethod() {
        return "DELETE";
    }

    @Override
    protected void onConnected(HttpsURLConnection connection) {
        TuscanyLog.i("DeleteMomentDataSender", "handleETag: " + connection);
    }

}
