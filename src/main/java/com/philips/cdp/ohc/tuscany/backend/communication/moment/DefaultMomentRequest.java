/*
 * Concrete moment payload that adds nothing to MomentRequest, so its headers and body writing are
 * inherited unchanged; DeleteMomentRequest builds on it.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;

import java.net.HttpURLConnection;

public class DefaultMomentRequest extends MomentRequest {

    public DefaultMomentRequest(BackendCommunicator session, HttpURLConnection connection) {
        super(session, connection);
    }
}
