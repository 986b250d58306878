/*
 * Sends one locally stored moment to the backend as a new moment of the given type. The sender
 * calls createPayload with the open connection. The returned request builds its JSON body only
 * when getBody runs, reading the captured moment and type at that time.
 */
package moments;

import android.os.Handler;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentPostData;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.elvivik.support.TimeUtils;

/**
 * Creates a backend moment of the given type (for example "Floss" or "Rinse") for a locally stored
 * moment. The body holds the type and the moment's timestamp, and no details.
 */
public class MomentFetchTask extends CreateMomentSender {

    private final Moment moment;
    private final String momentType;

    public MomentFetchTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                           Moment moment, String momentType) {
        super(communicator, handler, callback);
        this.moment = moment;
        this.momentType = momentType;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new MomentRequest(session, connection) {
            @Override
            protected String getBody() {
                MomentPostData momentPostData = new MomentPostData();
                momentPostData.type = momentType;
                // The time comes from the stored moment rather than the moment of sending, so a
                // late upload keeps its original time.
                momentPostData.timestamp = TimeUtils.formatTimestamp(moment.getTimeStamp());
                // An empty list rather than null, so Gson writes details as an empty array instead
                // of omitting the field.
                momentPostData.details = new ArrayList<>();
                String json = new Gson().toJson(momentPostData);
                TuscanyLog.d("Backend", momentType + " Post Data:" + json);
                return json;
            }
        };
    }
}
