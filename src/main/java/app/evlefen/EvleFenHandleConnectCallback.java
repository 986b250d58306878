/*
 * Customizes the inherited handle-connect helper for this flow. It supplies EvleFenIdProvider as
 * the token helper and builds EvleFenHandleConnectRequest with the handler given at construction.
 * Token refresh failures and response outcomes are reported to analytics. On success it records
 * the handle-connected status under the stored id.
 */
package app.evlefen;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

import app.lordalin.DeltaDentalHandleConnectHelper;
import app.lordalin.DeltaDentalHandleConnectRequest;
import app.lordalin.OfflineDataParser;

public class EvleFenHandleConnectCallback extends DeltaDentalHandleConnectHelper {
    /**
     * Kept so that createRequest can pass the same handler that was given to super.
     */
    private final Handler handler2;

    public EvleFenHandleConnectCallback(final Handler handler) {
        super(handler);
        this.handler2 = handler;
    }

    @Override
    protected void onTokenRefreshFailed() {
        AnalyticsTracker.trackAction("sendData", "error", "HS: Refresh access token failed before sending handle connect.");
    }

    @Override

    protected OfflineDataParser createTokenHelper(Context context) {
        return new EvleFenIdProvider(context);
    }

    @Override
    protected void onHandleStatusUpdateSuccess(Context context) {
        // Any exception is caught and only tracked with its message, so a failure to save the
        // status never reaches the caller.
        try {
            final SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(context);
            String uniqueId = sp.insurancePreference.getEvleFenId();
            // The status is keyed by the stored id, so each id has its own handle-connected flag.
            sp.insurancePreference.setHsHCStatus(uniqueId, true);
            AnalyticsTracker.trackAction("sendData", "ServerResponse", "HSHandleConnectSuccessResponse");
        } catch (Exception e) {
            AnalyticsTracker.trackAction("sendData", "error", "HS: Local Exception, " + e.getMessage());
        }

    }

    @Override
    protected void onHandleStatusUpdateFailed(int i) {

        // The int argument is not used; every failure tracks the same message.
        AnalyticsTracker.trackAction("sendData", "error", "HS: Not able to get handle connect response.");
    }

    @Override
    protected DeltaDentalHandleConnectRequest createRequest(DdPayload callback, Context context) {

        // The response listener comes from the base class for this context, and the payload is
        // passed through unchanged.
        return new EvleFenHandleConnectRequest(handler2, createResponseListener(context), callback);
    }
}
