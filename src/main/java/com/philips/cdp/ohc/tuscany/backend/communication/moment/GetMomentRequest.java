/*
 * Payload for fetching moments: it keeps the MomentRequest headers but overrides writeBody to do
 * nothing, so no output stream is opened and getBody is never called.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;

import java.io.IOException;
import java.net.HttpURLConnection;

public class GetMomentRequest extends MomentRequest {
    public GetMomentRequest(BackendCommunicator session, HttpURLConnection connection) {
        super(session, connection);
    }

    @Override
    public void writeBody() throws IOException {

    }
}
