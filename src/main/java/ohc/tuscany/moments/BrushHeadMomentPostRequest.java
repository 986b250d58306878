/*
 * Builds the JSON body for a brush head moment request. getBody runs a MomentBuilder over the held
 * BrushHead, serializes the result with Gson and logs the packet. The session and connection go to
 * MomentRequest unchanged.
 */
package ohc.tuscany.moments;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class BrushHeadMomentPostRequest extends MomentRequest {

    /**
     * The same head is passed to every build, so the body shows its state at the time getBody
     * runs.
     */
    BrushHead brushHead;

    public BrushHeadMomentPostRequest(BackendCommunicator session, HttpURLConnection conn, BrushHead brushHead) {
        super(session, conn);
        this.brushHead = brushHead;
    }

    @Override
    public String getBody() {
        // A new builder per call because MomentBuilder holds state in fields; each call also
        // stamps a fresh timestamp.
        MomentBuilder builder = new MomentBuilder();
        Moments moment = builder.build(brushHead);

        Gson gson = new Gson();
        // By default Gson skips null fields, so unset Moments fields are left out of the packet.
        String packet = gson.toJson(moment);

        TuscanyLog.d("Backend", "Moment Post Data:" + packet);
        return packet;
    }

}
