/*
 * Creates a user settings moment with the inherited POST to the moments collection. Each
 * createPayload call wraps the settings given at construction in a UserSettingsMomentRequest,
 * which serializes them to JSON as the body.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;

import java.net.HttpURLConnection;

public class PostUserSettingsMomentSender extends CreateMomentSender {

    /**
     * The same object goes into every payload created; it is serialized only when the body is
     * written, so it should not change before then.
     */
    private final UserSettingsMoment settings;

    public PostUserSettingsMomentSender(BackendCommunicator session, Handler handler, ResponseCallback callback, UserSettingsMoment settings) {
        super(session, handler, callback);
        this.settings = settings;
    }

    @Override
    public RequestPayload createPayload(final HttpURLConnection connection) {
        return new UserSettingsMomentRequest(session, connection, settings);
    }
}
