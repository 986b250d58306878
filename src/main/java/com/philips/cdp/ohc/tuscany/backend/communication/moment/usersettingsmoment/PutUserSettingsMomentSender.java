/*
 * Replaces an existing user settings moment. PutMomentSender supplies the PUT method, the URL
 * built from the guid and the ETag capture after connecting. This class only supplies a
 * UserSettingsMomentRequest that carries the settings as the JSON body.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender;

import java.net.HttpURLConnection;

public class PutUserSettingsMomentSender extends PutMomentSender {

    private final UserSettingsMoment settings;

    public PutUserSettingsMomentSender(BackendCommunicator sessionManager, Handler handler, ResponseCallback callback, String guid, UserSettingsMoment settings) {
        super(sessionManager, handler, callback, guid);
        this.settings = settings;
    }

    @Override
    public RequestPayload createPayload(final HttpURLConnection connection) {
        // Built per connection, so each attempt serializes the current state of settings.
        return new UserSettingsMomentRequest(session, connection, settings);
    }
}
