package app.lordalin;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.coco.CoCoManager;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.authsatk.AuthSatkException;

import app.elvivik.support.AppCacheHelper;

import auth.TokenRefreshListener;

/**
 * Gets the token payload for the Delta Dental calls: the access token is refreshed first, and the
 * payload then carries the user id and the refreshed token.
 */
public class OfflineDataParser {

    public interface Listener {
        void onPayloadReady(DdPayload payload);

        void onPayloadFailed();
    }

    protected final Context context;

    public OfflineDataParser(Context context) {
        this.context = context;
    }

    /**
     * The partner's insurance id the requests carry; here the stored Delta Dental one.
     */
    protected String getEvleFenId() {
        return SharedPreferencesHelper.getInstance(context).insurancePreference.getDeltaDentalInsuranceId();
    }

    public void fetchPayload(final Listener listener) {
        final BackendCommunicator client = AppCacheHelper.getBackendClient(context);
        client.refreshAccessToken(new TokenRefreshListener() {
            @Override
            public void onError(AuthSatkException e) {
                TuscanyLog.i("DdTokenHelper", "onError: " + e.getMessage());
                listener.onPayloadFailed();
            }

            @Override
            public void onSuccess() {
                CoCoManager coCoManager = client.getCoCoManager();
                DdPayload payload = new DdPayload();
                payload.setUuid(coCoManager.getPlfAuthSatkJanrain().getUserId());
                payload.setAccessToken(coCoManager.getPlfAuthSatkJanrain().getAccessToken());
                payload.setDeltaDentalID(getEvleFenId());
                listener.onPayloadReady(payload);
            }
        });
    }
}
