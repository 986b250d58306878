/*
 * Serializes a string map with Gson into a TuscanyDeviceData moment body that carries the current
 * timestamp and one detail per map entry, and logs the JSON at debug level.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentPostData;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.TimeUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuscanyDeviceDataRequest extends MomentRequest {
    private final Map<String, String> tuscanyDeviceData;

    public TuscanyDeviceDataRequest(BackendCommunicator communicator, HttpURLConnection connection, Map<String, String> tuscanyDeviceData) {
        super(communicator, connection);
        this.tuscanyDeviceData = tuscanyDeviceData;
    }

    /**
     * The body is built afresh on each call, so its timestamp is the time of that call.
     */
    @Override
    public String getBody() {
        List<Detail> momentDetailsList = new ArrayList<>();
        MomentPostData momentPostData = new MomentPostData();
        Gson gson = new Gson();
        momentPostData.type = "TuscanyDeviceData";
        momentPostData.timestamp = TimeUtils.getTimestamp();

        // Each device data entry becomes one moment detail
        for (Map.Entry<String, String> entry : tuscanyDeviceData.entrySet()) {
            // Example: an entry with key a and value 1 gives a Detail with type a and value 1. An
            // empty map gives an empty details list, and detail order follows the map's iteration
            // order.
            Detail momentDetails = new Detail();
            momentDetails.type = entry.getKey();
            momentDetails.value = entry.getValue();
            momentDetailsList.add(momentDetails);
        }
        momentPostData.details = momentDetailsList;
        String json = gson.toJson(momentPostData);
        // The whole body is logged, device data included.
        TuscanyLog.d("Backend", "TuscanyDeviceData Post Data:" + json);

        return json;
    }

}
