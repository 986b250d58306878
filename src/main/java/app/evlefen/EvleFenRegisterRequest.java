/*
 * Extends the inherited register body with insuranceProvider set to evlefen_pilot, the same value
 * the handle-connect body sends.
 */
package app.evlefen;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;

import app.lordalin.DeltaDentalRegisterRequest;

public class EvleFenRegisterRequest extends DeltaDentalRegisterRequest {
    public EvleFenRegisterRequest(Handler handler, ResponseCallback callback, DdPayload payload) {
        super(handler, callback, payload);
    }

    @Override
    protected JsonObject buildBody() {
        JsonObject body = super.buildBody();
        // Gson's addProperty replaces a member of the same name, so this value wins if the base
        // body already had one.
        body.addProperty("insuranceProvider", "evlefen_pilot");
        return body;
    }
}
