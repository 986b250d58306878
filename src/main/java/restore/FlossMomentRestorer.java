/*
 * Restores the floss step on BaseMomentRestoreHandler rather than BaseMomentRestorer. startRestore
 * asks the backend for floss moments through the inherited callback, and getContainerHelper names
 * the floss container helper for the shared chain. onNoMoreMoments moves the shared communicator
 * to the rinse state and checks it.
 */
package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;

import app.elvivik.support.AppCacheHelper;
import app.moment.restore.BaseMomentRestoreHandler;

/**
 * Restores floss moments through the shared insert chain, then goes on with rinse.
 */
public class FlossMomentRestorer extends BaseMomentRestoreHandler {

    public FlossMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        super(context, dataRestoreManager);
    }

    @Override
    public void startRestore() {
        AppCacheHelper.getBackendClient(mContext).fetchFlossMoment(restorer);
    }

    @Override
    public void onNoMoreMoments() {
        communicator.updateRestoreState(communicator.getRinseState());
        communicator.checkForExistingMoment();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_FLOSS;
    }

    @Override
    public MomentContainerHelper getContainerHelper() {
        // The helper is fetched from the task handler on each call rather than kept in a field.
        return AppCacheHelper.getTaskHandlerFor(mContext).getFlossMomentContainerHelper();
    }
}
