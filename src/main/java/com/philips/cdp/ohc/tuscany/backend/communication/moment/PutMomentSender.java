/*
 * Updates one moment, identified by the guid passed in, with a PUT to that moment's own URL. After
 * connecting it reads the ETag response header and hands it to MomentUtil.Companion.setEtag.
 * Subclasses supply the payload.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;

import javax.net.ssl.HttpsURLConnection;

public abstract class PutMomentSender extends CreateMomentSender {

    private String momentId;

    public PutMomentSender(BackendCommunicator sessionManager, Handler handler, ResponseCallback callback, String guid) {
        super(sessionManager, handler, callback);
        momentId = guid;
    }

    @Override
    protected String getHttpMethod() {
        return "PUT";
    }

    @Override
    protected String buildUrl(final String baseUrl) {
        // For base B and guid g1 the URL is B/api/users/moments/g1.
        return baseUrl + "/api/users/moments" + "/" + momentId;
    }


    @Override
    protected void onConnected(final HttpsURLConnection connection) {
        // With a null connection nothing is passed to setEtag.
        if (connection != null) {
            final String valueFromHeader = connection.getHeaderField("ETag");
            MomentUtil.Companion.setEtag(valueFromHeader);
        }
    }

}
