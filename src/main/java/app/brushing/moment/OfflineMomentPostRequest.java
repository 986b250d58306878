/*
 * Builds the upload body for a session that has an OfflineSessionSummary. It differs from
 * MomentPostRequest only in using OfflineMomentBuilder, so the JSON also carries the summary group
 * and, when needed, the summary-based problem flags.
 */
package app.brushing.moment;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMoment;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;
import java.util.List;

public class OfflineMomentPostRequest extends MomentPostRequest {

    private OfflineSessionSummary offlineSummary;

    public OfflineMomentPostRequest(BackendCommunicator backendCommunicator,
                                    HttpURLConnection connection, Session session,
                                    List<MouthMapScores> mouthMapScores,
                                    OfflineSessionSummary offlineSessionSummary) {
        super(backendCommunicator, connection, session, mouthMapScores);
        offlineSummary = offlineSessionSummary;
    }

    @Override
    public String getBody() {
        OfflineMomentBuilder builder = new OfflineMomentBuilder();
        // The summary must go through buildOfflineMoment rather than build, because the builder
        // needs the summary stored before the inherited build steps run.
        BrushingMoment moment = builder.buildOfflineMoment(session, mouthMapScores, offlineSummary);
        Gson gson = new Gson();
        String webData = gson.toJson(moment);
        TuscanyLog.d("Backend", "Moment Post Data:" + webData);
        return webData;
    }
}
