/*
 * Sends a PUT that marks the user's insurance as handle-connected. retryRequest looks up the base
 * URL under the "insurance.backend" key. requestWithBaseUrl then logs that URL, appends the user
 * and insurance path, and executes the request. The body is always the fixed JSON status
 * HandleConnected, wrapped together with the payload by UrNotificationClient.
 */
package app.lordalin;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class DeltaDentalHandleConnectRequest extends BackendRequest {
    protected final DdPayload payload;

    public DeltaDentalHandleConnectRequest(Handler handler, ResponseCallback responseCallback, DdPayload payload) {
        super(handler, responseCallback);
        this.payload = payload;
    }

    private void requestWithBaseUrl(String url) {
        TuscanyLog.d("Backend", "DD URL:"+url);
        executeRequest(buildUrl(url));
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new UrNotificationClient(connection, payload, "{ \"status\": \"HandleConnected\" }");
    }

    @Override
    protected String getHttpMethod() {
        return "PUT";
    }

    @Override
    protected String buildUrl(String baseUrl) {
        // Example: base "B" with uuid "u1" and insurance id "42" gives
        // "B/api/Onboard/status/user/u1/insurance/42". Both values are inserted exactly as the
        // payload returns them.
        return baseUrl + String.format("/api/Onboard/status/user/%s/insurance/%s", payload.getUuid(), payload.getDeltaDentalID());
    }

    @Override
    public void retryRequest() {
        ProductConfigUtils.getProductUrl("insurance.backend", this::requestWithBaseUrl, null);
    }
}
