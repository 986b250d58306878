/*
 * Builds the HTTP body for a moment upload by turning a Session and its mouth-map scores into a
 * BrushingMoment with SessionMomentBuilder and serialising it to JSON with Gson. The request keeps
 * the inputs it was constructed with and does the building only when getBody is called.
 */
package app.brushing.moment;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMoment;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;
import java.util.List;

public class MomentPostRequest extends MomentRequest {
    protected final Session session;
    protected final List<MouthMapScores> mouthMapScores;

    public MomentPostRequest(BackendCommunicator backendCommunicator,
                             HttpURLConnection connection,
                             Session session,
                             List<MouthMapScores> mouthMapScores) {
        super(backendCommunicator, connection);
        this.session = session;
        this.mouthMapScores = mouthMapScores;
    }

    @Override
    public String getBody() {
        // A new builder is made on each call, so every body is built from scratch and its
        // TimestampDatacore detail is the time getBody ran.
        SessionMomentBuilder builder = new SessionMomentBuilder();
        BrushingMoment moment = builder.build(session, mouthMapScores);
        Gson gson = new Gson();
        String webData = gson.toJson(moment);
        // The complete JSON body, including serial numbers and session IDs when present, is
        // written to the debug log.
        TuscanyLog.d("Backend","Moment Post Data:" + webData);
        return webData;
    }
}
