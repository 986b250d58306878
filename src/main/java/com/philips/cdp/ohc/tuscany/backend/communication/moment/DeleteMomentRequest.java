/*
 * Payload for deleting a moment: returning an empty string from getBody makes the inherited
 * writeBody open the output stream and write zero characters.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;

import java.net.HttpURLConnection;

public class DeleteMomentRequest extends DefaultMomentRequest {

    public DeleteMomentRequest(BackendCommunicator session, HttpURLConnection connection) {
        super(session, connection);
    }

    @Override
    protected String getBody() {
        return "";
    }
}
