/*
 * Sends the update of an existing insurance moment. The guid given to the PUT sender picks the
 * moment, and the request body comes from InsurancePostTask.buildBody, so an update carries the
 * same details as a create, with a fresh timestamp.
 */
package insurance;

import android.content.Context;
import android.os.Handler;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;

import java.net.HttpURLConnection;

/**
 * Updates the existing "Insurance" moment of an insurance, addressed by its guid, with the same
 * body that InsurancePostTask creates it with.
 */
public class InsuranceSyncTask extends PutMomentSender {

    private final Insurance insurance;

    public InsuranceSyncTask(BackendCommunicator communicator, Handler handler, ResponseCallback callback,
                             Insurance insurance, Context context) {
        // The guid is read here, so the target moment is fixed at construction.
        super(communicator, handler, callback, insurance.getGuid());
        this.insurance = insurance;
    }

    @Override
    public RequestPayload createPayload(HttpURLConnection connection) {
        return new MomentRequest(session, connection) {
            @Override
            protected String getBody() {
                // Sharing buildBody keeps detail types and time formats the same for create and
                // update.
                return InsurancePostTask.buildBody(insurance);
            }
        };
    }
}
