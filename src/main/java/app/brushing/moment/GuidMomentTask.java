/*
 * Uploads one brushing session to the backend through a PutMomentSender, which receives the
 * session's GUID. The constructor keeps the Session and its mouth-map scores, and createPayload
 * later wraps them in a MomentPostRequest whose JSON body is built from them.
 * OfflineGuidMomentTask reuses both protected fields to send the same data plus an offline
 * summary.
 */
package app.brushing.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;

import java.net.HttpURLConnection;
import java.util.List;

public class GuidMomentTask extends PutMomentSender {
    protected final List<MouthMapScores> mouthMapScores;
    protected final Session session3;

    public GuidMomentTask(BackendCommunicator backendCommunicator, Handler handler,
                          ResponseCallback responseCallback, Session session,
                          List<MouthMapScores> mouthMapScores) {
        // The superclass gets only the GUID string; the whole Session is kept in session3 because
        // the payload needs it.
        super(backendCommunicator, handler, responseCallback, session.getGuid());
        session3 = session;
        this.mouthMapScores = mouthMapScores;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new MomentPostRequest(session, connection, session3, mouthMapScores);
    }
}
