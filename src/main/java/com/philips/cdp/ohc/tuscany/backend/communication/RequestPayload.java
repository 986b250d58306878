/*
 * Base for request bodies: holds the connection BackendRequest passes to createPayload, and
 * executeRequest calls setHeaders before writeBody.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public abstract class RequestPayload {
    protected HttpURLConnection connection;

    protected RequestPayload(HttpURLConnection connection) {
        this.connection = connection;
    }

    public abstract void writeBody() throws IOException;

    public abstract void setHeaders() throws ProtocolException;
}
