/*
 * Sends a brush head moment as an update to an existing moment. The URL of the moment to update
 * goes to PutMomentSender, and createPayload wraps each connection it is given.
 */
package ohc.tuscany.moments;

import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

import java.net.HttpURLConnection;

/**
 * Reuses the POST payload, so an update sends the same fields as a create, with a fresh timestamp.
 */
public class BrushHeadPutRequestTask extends PutMomentSender {

    BrushHead brushHead;

    public BrushHeadPutRequestTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                                   String momentUrl, BrushHead brushHead) {
        // The superclass keeps momentUrl, so this class stores only the head to send.
        super(communicator, handler, callback, momentUrl);
        this.brushHead = brushHead;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection httpUrlConnection) {
        // Each payload rebuilds its body from the same head, so changes made to it before a retry
        // are sent.
        return new BrushHeadMomentPostRequest(session, httpUrlConnection, brushHead);
    }

}
