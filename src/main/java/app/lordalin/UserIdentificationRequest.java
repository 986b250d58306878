/*
 * Keeps a payload and a target URL and sends them through the base request's executeRequest. send
 * and retryRequest take the same path, so a retry repeats the identical call with the stored
 * payload. buildUrl passes the URL through unchanged, and createPayload hands the connection and
 * the payload to the body writer.
 */
package app.lordalin;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;

import java.net.HttpURLConnection;

/**
 * POST identifying the signed-in user at the upload URL the caller resolved; the body and headers
 * are those of UserIdentificationClient.
 */
public class UserIdentificationRequest extends BackendRequest {
    private final DdPayload payload;
    private final String url;

    public UserIdentificationRequest(Handler handler, ResponseCallback responseCallback, DdPayload payload, String url) {
        super(handler, responseCallback);
        this.payload = payload;
        this.url = url;
    }

    public void send() {
        executeRequest(buildUrl(url));
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new UserIdentificationClient(connection, payload);
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    /**
     * The caller passes a complete URL, so nothing is appended here. send relies on this to reach
     * exactly the URL it was given.
     */
    @Override
    protected String buildUrl(String baseUrl) {
        return baseUrl;
    }

    @Override
    public void retryRequest() {
        send();
    }
}
