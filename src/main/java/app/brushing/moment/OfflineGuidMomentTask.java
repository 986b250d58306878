/*
 * Uploads a session through the same PUT path as GuidMomentTask, but also carries an
 * OfflineSessionSummary. It stores the summary at construction and swaps the payload for an
 * OfflineMomentPostRequest, so the uploaded moment also holds the summary's percentages and
 * derived problem flags.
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

public class OfflineGuidMomentTask extends GuidMomentTask {

    private OfflineSessionSummary offlineSummary;

    public OfflineGuidMomentTask(BackendCommunicator backendCommunicator,
                                 Handler handler, ResponseCallback responseCallback,
                                 Session session,
                                 List<MouthMapScores> mouthMapScores,
                                 OfflineSessionSummary offlineSummary) {
        super(backendCommunicator, handler, responseCallback, session, mouthMapScores);
        this.offlineSummary = offlineSummary;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        // Like the parent's payload, but the summary is passed on so that OfflineMomentBuilder can
        // add the offline measurements.
        return new OfflineMomentPostRequest(session, connection, session3, mouthMapScores,
                offlineSummary);
    }
}
