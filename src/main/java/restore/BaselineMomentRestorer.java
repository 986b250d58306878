/*
 * Restores the baseline brushing step. startRestore asks the backend for the baseline moment
 * through the inherited callback, and processResponse hands the answer to the brushing restorer
 * inherited from BrushingsMomentRestorer. restoreFromServer then moves the shared communicator on
 * to the brushings state and checks it.
 */
package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;

import app.elvivik.support.AppCacheHelper;

/**
 * Restores the baseline brushing sessions, then goes on with the other brushings.
 */
public class BaselineMomentRestorer extends BrushingsMomentRestorer {

    public BaselineMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        super(context, dataRestoreManager);
    }

    @Override
    public void startRestore() {
        AppCacheHelper.getBackendClient(mContext).fetchBaselineMoment(restorer);
    }

    @Override
    public void processResponse(Object response) {
        // This uses the same helper as the brushings step but its baseline path; the helper was
        // built with onNoMoreMoments as its callback.
        brushingMomentRestorer.restoreBaselineMoments((BrushingMomentResponse) response);
    }

    @Override
    public void restoreFromServer() {
        // This overrides the inherited hand-off, so the state set here is brushings, not floss.
        communicator.updateRestoreState(communicator.getBrushingsState());
        communicator.checkForExistingMoment();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_BRUSHING_BASELINE;
    }
}
