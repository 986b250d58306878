/*
 * Tells the insurance backend that the handle is connected and records the outcome in analytics
 * and preferences. connect first asks an OfflineDataParser for the payload. When the payload is
 * ready, it builds a DeltaDentalHandleConnectRequest whose callback is bound to the same context,
 * and sends it. When the payload fetch fails, only an error event is tracked. A 200 reply sets the
 * handle-connect status to true for the stored insurance id. Any other code is logged and tracked
 * as an error. The Handler given to the constructor is passed to every request this helper
 * creates.
 */
package app.lordalin;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class DeltaDentalHandleConnectHelper {
    protected final Handler handler;

    public DeltaDentalHandleConnectHelper(Handler handler) {
        this.handler = handler;
    }

    protected DeltaDentalHandleConnectRequest createRequest(DdPayload payload, final Context context) {
        return new DeltaDentalHandleConnectRequest(handler, createResponseListener(context), payload);
    }

    protected ResponseCallback createResponseListener(final Context context) {
        return new ResponseCallback(null) {
            @Override
            public void onResponse(int responseCode, String response) {
                // Only exactly 200 counts as success. A 201, a 204 or any other code takes the
                // failure path.
                if (responseCode != 200) {
                    onHandleStatusUpdateFailed(responseCode);
                } else {
                    onHandleStatusUpdateSuccess(context);
                }
            }
        };
    }

    protected OfflineDataParser createTokenHelper(Context context) {
        return new OfflineDataParser(context);
    }

    protected void onHandleStatusUpdateFailed(int responseCode) {
        TuscanyLog.d("DdHandleConnectPostHelper", "onHandleStatusUpdateFailed - Error code : " + responseCode);
        AnalyticsTracker.trackAction("sendData", "error", "actionKeyDdHandleConnectErrorResponse: Not able to get handle connect response.");
    }

    protected void onHandleStatusUpdateSuccess(Context context) {
        // Any exception while reading or writing preferences is caught. A 200 reply then produces
        // an error event instead of a crash, and the status may stay unset.
        try {
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
            String insuranceId = spHelper.insurancePreference.getDeltaDentalInsuranceId();
            spHelper.insurancePreference.setDeltaDentalHCStatus(insuranceId, true);
            AnalyticsTracker.trackAction("sendData", "actionKeyDdHandleConnectSuccessResponse", "Handle Connected with CO-Server successfully.");
        } catch (Exception e) {
            AnalyticsTracker.trackAction("sendData", "actionKeyDdHandleConnectErrorResponse", "Not able to get handle connect response.");
        }
    }

    public void connect(final Context context) {
        createTokenHelper(context).fetchPayload(new OfflineDataParser.Listener() {
            @Override
            public void onPayloadReady(DdPayload payload) {
                // A new request is made for each ready payload. retryRequest resolves the backend
                // base URL before anything is sent.
                DeltaDentalHandleConnectRequest dentalHandleConnectRequest = createRequest(payload, context);
                dentalHandleConnectRequest.retryRequest();
            }

            @Override
            public void onPayloadFailed() {
                onTokenRefreshFailed();
            }
        });
    }

    protected void onTokenRefreshFailed() {
        AnalyticsTracker.trackAction("sendData", "actionKeyDdHandleConnectErrorResponse", "Refresh access token failed before sending handle connect.");
    }
}
