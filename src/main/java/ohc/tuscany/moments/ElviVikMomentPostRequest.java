package ohc.tuscany.moments;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

public class ElviVikMomentPostRequest extends MomentRequest {

    ElviVik elviVik;

    public ElviVikMomentPostRequest(BackendCommunicator session, HttpURLConnection conn, ElviVik elviVik) {
        super(session, conn);
        this.elviVik = elviVik;
    }

    @Override
    public String getBody() {
        // A new builder per call because MomentBuilder holds state in fields; each call also
        // stamps a fresh timestamp.
        MomentBuilder builder = new MomentBuilder();
        Moments moment = builder.build(elviVik);

        Gson gson = new Gson();
        String packet = gson.toJson(moment);

        TuscanyLog.d("Backend", "Moment Post Data:" + packet);
        return packet;
    }

}
