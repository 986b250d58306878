/*
 * Restores rinse moments: startRestore requests them from the backend client, the response and
 * storage handling are left to the base class, and moments are stored through the rinse moment
 * container helper. When no moments remain, the restore state moves to the insurance state and the
 * communicator checks for that moment type.
 */
package app.moment.restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;

import app.elvivik.support.AppCacheHelper;

public class RinseRestoreHandler extends BaseMomentRestoreHandler {
    public RinseRestoreHandler(Context mContext,
                               DataRestoreManager backendCommunicator) {
        super(mContext, backendCommunicator);
    }

    /**
     * Start restoring the rinse moments
     */
    @Override
    public void startRestore() {
        final BackendCommunicator restorer = AppCacheHelper
                .getBackendClient(mContext);
        restorer.fetchRinseMoment(this.restorer);
    }

    /**
     * Start the next restore mode
     */
    @Override
    public void onNoMoreMoments() {
        // Rinse restore is followed by the insurance state, set before the communicator checks for
        // existing moments.
        communicator.updateRestoreState(communicator.getInsuranceState());
        communicator.checkForExistingMoment();
    }

    /**
     * Get the current restore state
     *
     * @return restore state
     */
    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_RINSE;
    }

    @Override
    public MomentContainerHelper getContainerHelper() {
        return AppCacheHelper.getTaskHandlerFor(mContext)
                .getRinseMomentContainerHelper();
    }
}
