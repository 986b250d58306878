/*
 * Runs a cloud identification chain begun by start(): it looks up the URL for the cloud.upload
 * key, refreshes the access token, posts the user id and token to that URL, and on success sets a
 * preference flag. Each step runs from the previous step's callback, so the order is fixed. The
 * url field carries the address from onUrlReceived to upload.
 */
package app.lordalin;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.coco.CoCoManager;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.authsatk.AuthSatkException;

import auth.TokenRefreshListener;
import app.di.AppKoinModules;

public class TeaserFragment {

    private final SharedPreferencesHelper preferences;

    private final Handler handler;
    private final BackendCommunicator cloudClient;
    /**
     * Set by onUrlReceived before the token refresh starts; upload reads it when building the
     * request.
     */
    private String url;

    public TeaserFragment(BackendCommunicator cloudClient, SharedPreferencesHelper preferences, Handler handler) {
        this.handler = handler;
        this.cloudClient = cloudClient;
        this.preferences = preferences;
    }


    /**
     * Looked up from the app's dependency container on each call instead of being held in a field.
     */
    private CoCoManager getCoCoManager() {
        return AppKoinModules.INSTANCE.getDependencies().getCoCoManager();
    }

    // fetch the applicable URL to fetch
    private void fetchProductUrl() {
        ProductConfigUtils.getProductUrl("cloud.upload", this::onUrlReceived, null);
    }

    private void onUrlReceived(String url) {
        TuscanyLog.i("TAG","onUrlReceived called:"+url);
        this.url = url;
        // A null or empty URL ends the chain here: no token refresh, no request, and the
        // identified flag stays unchanged.
        if (this.url != null && !this.url.isEmpty()) {
            identifyUser();
        }
    }

    private void upload() {
        DdPayload payload = new DdPayload();
        // Runs only from the refresh success callback, so the id and token are read after the
        // refresh has reported success.
        payload.setUuid(getCoCoManager().getPlfAuthSatkJanrain().getUserId());
        payload.setAccessToken(getCoCoManager().getPlfAuthSatkJanrain().getAccessToken());
        UserIdentificationRequest postHelper = new UserIdentificationRequest(handler, createResponseHandler(), payload, url);
        postHelper.send();
    }

    private void identifyUser() {
        cloudClient.refreshAccessToken(new TokenRefreshListener() {
            @Override
            public void onError(AuthSatkException e) {
                // A failed refresh is only logged; upload is skipped and nothing in this class
                // tries again.
                TuscanyLog.i("DdUserIdentificationPostHelper", "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess() {
                upload();
            }
        });

    }


    // marks the user as identified with the cloud on a 200 or 201 response
    private ResponseCallback createResponseHandler() {
        return new ResponseCallback(null) {
            @Override
            public void onResponse(int responseCode, String error) {
                TuscanyLog.d("DeltaDental", "Response of API Call:" + responseCode + ", msg:" + error);
                // Any other code, for example 204 or 400, returns without touching the preference;
                // the message is only logged.
                if (responseCode != 201  && responseCode != 200) {
                    return;
                }
                preferences.insurancePreference .setDeltaDentalUserIdentifiedWithCloud(true);

            }
        };
    }

    public void start() {
        fetchProductUrl();
    }
}
