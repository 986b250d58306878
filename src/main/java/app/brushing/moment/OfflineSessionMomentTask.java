/*
 * Creates a new moment for a session through the SessionMomentTask and CreateMomentSender path,
 * keeping an OfflineSessionSummary alongside the session and scores. Its only change to the parent
 * is the payload, which becomes an OfflineMomentPostRequest carrying that summary.
 */
package app.brushing.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;

import java.net.HttpURLConnection;
import java.util.List;

public class OfflineSessionMomentTask extends SessionMomentTask {

    private OfflineSessionSummary offlineSummary;

    public OfflineSessionMomentTask(BackendCommunicator backendCommunicator,
                                    Handler taskHandler, ResponseCallback responseCallback,
                                    Session session2,
                                    List<MouthMapScores> mouthMapScores,
                                    OfflineSessionSummary offlineSessionSummary) {
        super(backendCommunicator, taskHandler, responseCallback, session2, mouthMapScores);
        offlineSummary = offlineSessionSummary;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        // The session comes from the parent's session2 field, which the parent constructor filled
        // from the session2 argument.
        return new OfflineMomentPostRequest(session, connection, session2, mouthMapScores,
                offlineSummary);
    }
}
