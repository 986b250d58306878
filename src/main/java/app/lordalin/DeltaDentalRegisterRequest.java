/*
 * Sends a POST that registers the user's insurance id and its subgroups with the insurance
 * backend. retryRequest resolves the base URL under "insurance.backend". requestWithBaseUrl then
 * appends a fixed path and executes the request. createPayload turns buildBody into a JSON string,
 * logs it and wraps it with the payload in UrNotificationClient.
 */
package app.lordalin;

import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class DeltaDentalRegisterRequest extends BackendRequest {
    protected final DdPayload payload;

    public DeltaDentalRegisterRequest(Handler handler, ResponseCallback responseCallback, DdPayload payload) {
        super(handler, responseCallback);
        this.payload = payload;
    }

    private void requestWithBaseUrl(String url) {
        TuscanyLog.d("Backend", "DD URL:"+url);
        executeRequest(buildUrl(url));
    }

    private JsonObject createSubgroupEntry(String type, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        // A null subgroup becomes an empty string, so each entry always carries a string value.
        item.addProperty("value", value != null ? value : "");
        return item;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        String body = buildBody().toString();
        TuscanyLog.d("Backend", "DD Post Register Body:"+body);
        return new UrNotificationClient(connection, payload, body);
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String buildUrl(String baseUrl) {
        return baseUrl + "/api/Onboard/status/user/insurance";
    }

    @Override
    public void retryRequest() {
        ProductConfigUtils.getProductUrl("insurance.backend", this::requestWithBaseUrl, null);
    }

    /**
     * The body holds insuranceId from the payload and an insuranceSubgroup array with two entries,
     * in a fixed order. For example, subgroups "A" and null give
     * [{"type":"subgroup1","value":"A"},{"type":"subgroup2","value":""}].
     */
    protected JsonObject buildBody() {
        JsonObject body = new JsonObject();
        body.addProperty("insuranceId", payload.getDeltaDentalID());
        JsonArray subgroup = new JsonArray();
        subgroup.add(createSubgroupEntry("subgroup1", payload.getSubgroup1()));
        subgroup.add(createSubgroupEntry("subgroup2", payload.getSubgroup2()));
        body.add("insuranceSubgroup", subgroup);
        return body;
    }
}
