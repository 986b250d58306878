/*
 * Restores the user settings step. startRestore asks the backend for the user settings moment, and
 * both response handlers report to the shared communicator whether one exists. Both handlers then
 * call restoreFromServer, which moves the communicator to the baseline state and checks it.
 */
package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;

import app.elvivik.support.AppCacheHelper;
import app.moment.restore.BaseMomentRestorer;

/**
 * The first restore step: looks for the user settings moment, tells the manager whether it was
 * found, then goes on with the brushing baseline.
 */
public class IdleMomentRestorer extends BaseMomentRestorer {

    public IdleMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        super(context, dataRestoreManager, MomentResponse.class);
    }

    @Override
    public void startRestore() {
        AppCacheHelper.getBackendClient(mContext).fetchUserSettings(restorer);
    }

    @Override
    protected void onMomentsResponse(Object response) {
        final MomentResponse momentResponse = (MomentResponse) response;
        // A null moment array counts as not found, like an empty one. It is tested first, so
        // length is never read on null.
        if (momentResponse.getMoments() == null || momentResponse.getMoments().length == 0) {
            communicator.onUserMomentNotFound();
        } else {
            communicator.onUserMomentFound();
        }
        // The found or not-found report always comes before the state moves on.
        restoreFromServer();
    }

    @Override
    protected void onEmptyResponse() {
        communicator.onUserMomentNotFound();
        restoreFromServer();
    }

    @Override
    public void restoreFromServer() {
        communicator.updateRestoreState(communicator.getBaselineState());
        communicator.checkForExistingMoment();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_USER_SETTINGS;
    }
}
