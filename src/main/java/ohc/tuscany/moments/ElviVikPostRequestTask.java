package ohc.tuscany.moments;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;

import java.net.HttpURLConnection;

/**
 * Creates a moment for elviVik; the JSON body comes from ElviVikMomentPostRequest.
 */
public class ElviVikPostRequestTask extends CreateMomentSender {

    ElviVik elviVik;

    Context context;

    public ElviVikPostRequestTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                                    ElviVik elviVik, Context context) {
        super(communicator, handler, callback);
        this.elviVik = elviVik;
        this.context = context;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection httpUrlConnection) {
        // session is inherited; a new payload is made for each connection passed in.
        return new ElviVikMomentPostRequest(session, httpUrlConnection, elviVik);
    }

}
