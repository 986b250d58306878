/*
 * Handles the server's reply to posting a new user settings moment. A 201 with a body whose guid
 * parses gives the profile that guid and marks it synced, version 1 and active before saving it
 * locally. Any other status, a null body or a body with no guid reports failure to the listener.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

import circuitbreaker.CircuitBreakerListener;

class UserSettingsUploadCallback extends ResponseCallback {

    final Profile profile;
    final UserSettingsUpdateHelper helper;

    UserSettingsUploadCallback(final UserSettingsUpdateHelper helper,
                               final CircuitBreakerListener communicator, final Profile profile) {
        super(communicator);

        this.helper = helper;
        this.profile = profile;
    }

    @Override
    public void onResponse(final int aRespCode, final String aResponseBody) {
        TuscanyLog.d("Backend", "User Settings upload response:" + aResponseBody);
        if (aRespCode == HttpURLConnection.HTTP_CREATED && aResponseBody != null) {
            String guid = MomentUtil.Companion.parseGuid(aResponseBody);
            if (guid != null) {
                profile.setGuid(guid);
                profile.setSynced(true);
                // A newly created moment starts at version 1, the value sent with later updates
                // until an ETag or a conflict changes it.
                profile.setVersion(1);
                profile.setActive(true);
                // true, so the listener's onUploadCompleted fires from the local save.
                helper.syncProfile(profile, true);
                return;
            }
        }
        helper.listener.onUploadFailed();
    }
}
