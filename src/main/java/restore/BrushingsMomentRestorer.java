/*
 * Restores the brushing step. startRestore asks the backend for brushing moments through the
 * inherited callback, and processResponse hands the answer to one BrushingMomentRestorer kept for
 * the object's life. restoreFromServer moves the shared communicator to the floss state and checks
 * it.
 */
package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;

import app.brushing.moment.BrushingMomentRestorer;
import app.elvivik.support.AppCacheHelper;
import app.moment.restore.BaseMomentRestorer;

/**
 * Restores the brushing sessions through BrushingMomentRestorer, then goes on with floss.
 */
public class BrushingsMomentRestorer extends BaseMomentRestorer {

    /**
     * Protected so BaselineMomentRestorer can reuse it. The initializer runs after the superclass
     * constructor, so it sees mContext as that constructor left it.
     */
    protected final BrushingMomentRestorer brushingMomentRestorer =
            new BrushingMomentRestorer(mContext, this::onNoMoreMoments);

    public BrushingsMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        super(context, dataRestoreManager, BrushingMomentResponse.class);
    }

    @Override
    public void startRestore() {
        AppCacheHelper.getBackendClient(mContext).fetchBrushingMoment(restorer);
    }

    @Override
    public void processResponse(Object response) {
        brushingMomentRestorer.restoreMoments((BrushingMomentResponse) response);
    }

    @Override
    public void restoreFromServer() {
        // BaselineMomentRestorer overrides this method to go to the brushings state instead.
        communicator.updateRestoreState(communicator.getFlossState());
        communicator.checkForExistingMoment();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_BRUSHINGS;
    }
}
