/*
 * Plugs this flow into the inherited register helper. The id comes from EvleFenIdProvider, and the
 * request is an EvleFenRegisterRequest built with the inherited handler and register callback.
 * Success and error are reported to analytics. EvleFenUserDetailsStep.startRegistration creates
 * and starts it.
 */
package app.evlefen;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;

import app.lordalin.DeltaDentalRegisterHelper;
import app.lordalin.DeltaDentalRegisterRequest;
import app.lordalin.OfflineDataParser;
import app.lordalin.RegisterCallback;

public class EvleFenRegisterCallback extends DeltaDentalRegisterHelper {
    public EvleFenRegisterCallback(final RegisterCallback callback, Handler handler) {
        super(callback, handler);
    }

    @Override
    protected OfflineDataParser createTokenHelper(Context context) {
        return new EvleFenIdProvider(context);
    }

    @Override
    protected DeltaDentalRegisterRequest createRegisterRequest(DdPayload callback) {
        return new EvleFenRegisterRequest(handler, createRegisterCallback(), callback);
    }

    @Override
    protected void onRegisterSuccess() {
        AnalyticsTracker.trackAction("sendData", "ServerResponse", "HSPostRegisterSuccessResponse");
    }

    @Override
    protected void onRegisterError(String s) {
        // The error string is not used; every error tracks the same message.
        AnalyticsTracker.trackAction("sendData", "error", "HS: Not able to get register response");
    }
}
