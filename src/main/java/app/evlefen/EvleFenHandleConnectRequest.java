/*
 * Supplies the body of the handle-connected notification. It is a fixed JSON object with status
 * HandleConnected and insuranceProvider evlefen_pilot, handed to UrNotificationClient with the
 * connection and the inherited payload.
 */
package app.evlefen;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;

import java.net.HttpURLConnection;

import app.lordalin.DeltaDentalHandleConnectRequest;
import app.lordalin.UrNotificationClient;

public class EvleFenHandleConnectRequest extends DeltaDentalHandleConnectRequest {
    public EvleFenHandleConnectRequest(Handler handler, ResponseCallback callback, DdPayload payload) {
        super(handler, callback, payload);
    }

    @Override
    public RequestPayload createPayload(final HttpURLConnection connection) {
        // The single %s is filled with a constant, so every call produces the same body; the
        // escaped quotes keep it valid JSON.
        final String body = String.format("{ \"status\": \"HandleConnected\", \"insuranceProvider\" : \"%s\" }",
                "evlefen_pilot");

        return new UrNotificationClient(connection, payload, body);
    }
}
