package app.brushing.moment;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Sender task that creates a moment for one session. The session and score list are kept by
 * reference until a payload is created.
 */
public class SessionMomentTask extends CreateMomentSender {
    protected final List<MouthMapScores> mouthMapScores;
    protected final Session session2;

    /**
     * Instantiates a task that creates a brushing moment for a session.
     *
     * @param backendCommunicator the backend communicator
     * @param taskHandler         the task handler
     * @param responseCallback    the response callback
     * @param session             session
     * @param mouthMapScores      list of MouthMap Scores
     */
    public SessionMomentTask(BackendCommunicator backendCommunicator, Handler taskHandler,
                             ResponseCallback responseCallback, Session session,
                             List<MouthMapScores> mouthMapScores) {
        super(backendCommunicator, taskHandler, responseCallback);
        session2 = session;
        this.mouthMapScores = mouthMapScores;
    }

    /**
     * Creates payload post request.
     *
     * @param connection the connection
     * @return the post request
     */
    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        // A new payload is made per connection. The body is built only when getBody runs, so
        // changes to the session or list before then are included.
        return new MomentPostRequest(session, connection, session2, mouthMapScores);
    }

}
