/*
 * Sends a brush head to the backend as a new moment. CreateMomentSender is built with the
 * communicator, handler and callback. This class supplies the request payload through
 * createPayload: a BrushHeadMomentPostRequest built from the inherited session, the open
 * connection and the stored brush head.
 */
package ohc.tuscany.moments;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

import java.net.HttpURLConnection;

public class BrushHeadPostRequestTask extends CreateMomentSender {

    BrushHead brushHead;

    Context context;

    public BrushHeadPostRequestTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                                    BrushHead brushHead, Context context) {
        super(communicator, handler, callback);
        this.brushHead = brushHead;
        this.context = context;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection httpUrlConnection) {
        return new BrushHeadMomentPostRequest(session, httpUrlConnection, brushHead);
    }

}
