/*
 * Sends the request that creates an insurance moment. createPayload returns a request whose body
 * is built by buildBody each time getBody is called. buildBody gathers the insurance's fields as
 * type/value details, skips absent ones, and serializes them with Gson into a typed, timestamped
 * moment. It is static and package-visible, so InsuranceSyncTask sends the same body.
 */
package insurance;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentPostData;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.elvivik.support.TimeUtils;

/**
 * Creates the "Insurance" moment for an insurance. The details carry the same fields that
 * InsuranceRestoreHandler reads back when the moment is restored.
 */
public class InsurancePostTask extends CreateMomentSender {

    /**
     * The reference is kept and read in getBody, so the body reflects the insurance's values when
     * it is built, not when the task is made.
     */
    private final Insurance insurance;

    public InsurancePostTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                             Insurance insurance, Context context) {
        super(communicator, handler, callback);
        this.insurance = insurance;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new MomentRequest(session, connection) {
            @Override
            protected String getBody() {
                return buildBody(insurance);
            }
        };
    }

    /**
     * The moment JSON for an insurance, stamped with the current time. Times that are not set (0)
     * are left out.
     */
    static String buildBody(Insurance insurance) {
        // Details keep the order of the calls below; at most thirteen are added, fewer when values
        // are absent.
        List<Detail> details = new ArrayList<>();
        addDetail(details, "company", insurance.getInsuranceName());
        addDetail(details, "id", insurance.getInsuranceId());
        addDetail(details, "subgroup1", insurance.getSubGroup1());
        addDetail(details, "subgroup2", insurance.getSubGroup2());
        // Sent as "true" only when consent is exactly 1; 0, 2 or any other value gives "false".
        // This detail is never skipped.
        addDetail(details, "consent", String.valueOf(insurance.getConsent() == 1));
        // The guard is time > 0, so negative times are skipped as well as 0.
        addTimeDetail(details, "consent_start", insurance.getConsentStart());
        addTimeDetail(details, "consent_edited", insurance.getConsentEdited());
        addTimeDetail(details, "consent_end", insurance.getConsentEnd());
        addDetail(details, "2xUserState", insurance.getUserState());
        addDetail(details, "DpAppointmentStatus", insurance.getDpAppointmentStatus());
        addDetail(details, "DpAppointmentResponse", insurance.getDpAppointmentResponse());
        addDetail(details, "programCode", insurance.getProgramCode());
        addTimeDetail(details, "onboardTimeStamp", insurance.getOnboardedTimeStamp());

        MomentPostData momentPostData = new MomentPostData();
        momentPostData.type = "Insurance";
        // Taken when the body is built, so each rebuild gets a new time.
        momentPostData.timestamp = TimeUtils.getTimestamp();
        momentPostData.details = details;
        String json = new Gson().toJson(momentPostData);
        TuscanyLog.d("Backend", "Insurance Post Data:" + json);
        return json;
    }

    private static void addDetail(List<Detail> details, String type, String value) {
        // A null value drops the detail instead of sending it empty.
        if (value == null) {
            return;
        }
        Detail detail = new Detail();
        detail.type = type;
        detail.value = value;
        details.add(detail);
    }

    private static void addTimeDetail(List<Detail> details, String type, long time) {
        if (time > 0) {
            addDetail(details, type, TimeUtils.formatTimestamp(time));
        }
    }
}
