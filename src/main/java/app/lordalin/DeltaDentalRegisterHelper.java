/*
 * Registers the user's insurance with the insurance backend and reports the result to a
 * RegisterCallback. start keeps the context and fetches the payload through OfflineDataParser.
 * loadInsuranceAndRegister then looks up stored insurance details by the payload's insurance id,
 * copies the first entry's two subgroups into the payload and sends a DeltaDentalRegisterRequest.
 * Any of these ends in onRegisterFailure: a null payload, an empty or null id, a null or empty
 * lookup result, a failed payload fetch, or a reply other than 200 or 201. A reply of 200 or 201
 * ends in onRegisterSuccess.
 */
package app.lordalin;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;

import java.util.ArrayList;

public class DeltaDentalRegisterHelper {
    protected final Handler handler;
    private final RegisterCallback callback;
    /**
     * Set by start and read later when the insurance lookup is made, so start must run before
     * loadInsuranceAndRegister.
     */
    private Context context;
    /**
     * Holds the first insurance entry from the most recent lookup.
     */
    private Insurance insurance;

    public DeltaDentalRegisterHelper(RegisterCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    private void loadInsuranceAndRegister(final DdPayload payload) {
        String ddID = payload.getDeltaDentalID();
        if (ddID != null && !ddID.isEmpty()) {
            UtilityAppContext.getTaskHandler().getInsuranceContainerHelper().getInsuranceDetailsForBackend(new CallerDataCallback() {
                @Override
                public void onContainerResponse(int responseCode, Object data) {
                    if(data != null) {
                        // The cast expects the container to hand back an ArrayList of Insurance.
                        // responseCode is not looked at here; only whether data is present
                        // matters.
                        ArrayList<Insurance> list = (ArrayList<Insurance>) data;
                        if (list.isEmpty()) {
                            callback.onRegisterFailure();
                            return;
                        }
                        // When several entries come back, only the first one's subgroups are used.
                        insurance = list.get(0);
                        payload.setSubgroup1(insurance.getSubGroup1());
                        payload.setSubgroup2(insurance.getSubGroup2());
                        createRegisterRequest(payload).retryRequest();
                    } else {
                        callback.onRegisterFailure();
                    }
                }
            }, context.getContentResolver(), ddID);
        } else {
            callback.onRegisterFailure();
        }
    }

    protected ResponseCallback createRegisterCallback() {
        return new ResponseCallback(null) {
            @Override
            public void onResponse(int responseCode, String response) {
                // Example: a 201 reply tracks success and then calls callback.onRegisterSuccess.
                // If that tracking throws, an error event is logged, but the caller still hears
                // success. A 500 reply tracks "500" and calls onRegisterFailure.
                if (responseCode == 200 || responseCode == 201) {
                    try {
                        onRegisterSuccess();
                    } catch (Exception e) {
                        onRegisterError("Exception:" + e.getClass().getName());
                    }
                    callback.onRegisterSuccess();
                } else {
                    onRegisterError(Integer.toString(responseCode));
                    callback.onRegisterFailure();
                }
            }
        };
    }

    protected OfflineDataParser createTokenHelper(Context context) {
        return new OfflineDataParser(context);
    }

    protected DeltaDentalRegisterRequest createRegisterRequest(DdPayload payload) {
        return new DeltaDentalRegisterRequest(handler, createRegisterCallback(), payload);
    }

    /**
     * Runs with the application-wide context from UtilityAppContext.
     */
    public void start() {
        start(UtilityAppContext.getContext());
    }

    public void start(final Context context) {
        this.context = context;
        createTokenHelper(context).fetchPayload(new OfflineDataParser.Listener() {
            @Override
            public void onPayloadReady(DdPayload payload) {
                if (payload != null) {
                    loadInsuranceAndRegister(payload);
                } else {
                    callback.onRegisterFailure();
                }
            }

            @Override
            public void onPayloadFailed() {
                callback.onRegisterFailure();
            }
        });
    }

    protected void onRegisterError(String info) {
        AnalyticsTracker.trackAction("sendData", "actionKeyDdPostRegisterErrorResponse", "Not able to get register response.:" + info);
    }

    protected void onRegisterSuccess() {
        AnalyticsTracker.trackAction("sendData", "actionKeyDdPostRegisterSuccessResponse", "Register with CO-Server successfully.");
    }
}
