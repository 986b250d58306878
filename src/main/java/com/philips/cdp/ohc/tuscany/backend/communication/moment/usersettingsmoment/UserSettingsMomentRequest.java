/*
 * Produces the JSON body for user settings moment requests by overriding getBody, leaving header
 * setup and stream writing to MomentRequest.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class UserSettingsMomentRequest extends MomentRequest {

    private UserSettingsMoment settings;

    public UserSettingsMomentRequest(BackendCommunicator sessionManager, HttpURLConnection connection, UserSettingsMoment settings) {
        super(sessionManager, connection);
        this.settings = settings;
    }

    @Override
    public String getBody() {
        // A new Gson instance serializes the settings on each call, so the body reflects their
        // fields at write time; the full JSON is also logged.
        Gson gson = new Gson();
        String body = gson.toJson(settings);
        TuscanyLog.d("Backend", "User Settings Moment Post Data:" + body);
        return body;
    }

}
