package ohc.tuscany.moments;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;

import java.net.HttpURLConnection;

/**
 * Reuses the POST payload, so an update sends the same fields as a create, with a fresh timestamp.
 */
public class ElviVikPutRequestTask extends PutMomentSender {

    ElviVik elviVik;

    public ElviVikPutRequestTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                                   String momentUrl, ElviVik elviVik) {
        super(communicator, handler, callback, momentUrl);
        this.elviVik = elviVik;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection httpUrlConnection) {
        return new ElviVikMomentPostRequest(session, httpUrlConnection, elviVik);
    }

}
