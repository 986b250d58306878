/*
 * Handles the server's reply to an update of a user settings moment. A 200 marks the profile
 * synced, takes its version from the ETag when MomentUtil yields an integer, and saves it locally.
 * A 409 fetches the server's current version, applies it and has the helper build and send the
 * update again. Any other status reports failure through the helper.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

import circuitbreaker.CircuitBreakerListener;

class UserSettingsUpdateCallback extends ResponseCallback {

    final Profile profile;
    final UserSettingsUpdateHelper helper;

    UserSettingsUpdateCallback(final UserSettingsUpdateHelper helper, final CircuitBreakerListener communicator, final Profile profile) {
        super(communicator);
        this.helper = helper;
        this.profile = profile;
    }

    /**
     * Retry path after a conflict. A version that parses is written to the profile, saved locally
     * with syncProfile(false) so completion is not reported yet, and a new update moment carrying
     * that version is sent. The fetch subscription is disposed in both branches, and an
     * unparseable version ends in notifyFailed.
     */
    private void onVersionConflict(Profile profile, String version) throws Exception {
        TuscanyLog.d("Backend", "User settings moment version conflict read new version from server: " + version);
        boolean versionApplied = helper.applyVersion(version, profile);
        if (versionApplied) {
            helper.syncProfile(profile, false);
            helper.pendingRequest.dispose();
            helper.updateMoment(profile);
        } else {
            helper.pendingRequest.dispose();
            helper.notifyFailed();
        }
    }

    /**
     * When the version fetch itself fails, the error is logged, the subscription is disposed and
     * the upload is reported as failed, with no retry.
     */
    private void onVersionError(Throwable throwable) throws Exception {
        TuscanyLog.e("BackendError", throwable.getMessage());
        helper.pendingRequest.dispose();
        helper.notifyFailed();
    }

    @Override
    public void onResponse(final int statusCode, final String aResponseBody) {
        TuscanyLog.d("Backend", "User Settings Update responseCode:" + statusCode + " response:" + aResponseBody);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            profile.setSynced(true);
            // The version is overwritten only when an integer ETag is available; otherwise the
            // profile keeps the version it was sent with.
            if (MomentUtil.Companion.getEtagAsInteger() != null) {
                profile.setVersion(MomentUtil.Companion.getEtagAsInteger());
            }
            // true makes the local save call the listener's onUploadCompleted.
            helper.syncProfile(profile, true);
        } else if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
            MomentUtil.Companion.postEventDebugToast("User settings moment version conflict current version with profile id" + profile.id);

            TuscanyLog.d("Backend", "User settings moment version conflict current version : " + profile.getVersion());
            // Stored on the helper so the conflict and error handlers below can call dispose() on it.
            helper.pendingRequest = MomentUtil.Companion.fetchVersionObservable(helper.context, helper.communicator, profile.getGuid())
                    .subscribe(version -> onVersionConflict(profile, version), throwable -> onVersionError(throwable));
        } else {
            helper.notifyFailed();
        }
    }
}
