/*
 * Restores the brush head step. startRestore asks the backend for brush head moments through the
 * inherited callback, and processResponse passes the answer to a fresh BrushHeadRecordRestorer.
 * restoreFromServer moves the shared communicator to the generic insight state and checks it.
 */
package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushheadmoment.BrushHeadMomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;

import app.elvivik.support.AppCacheHelper;
import app.moment.restore.BaseMomentRestorer;
import ohc.tuscany.moments.BrushHeadRecordRestorer;

/**
 * Restores the brush heads through BrushHeadRecordRestorer, then goes on with the generic insights.
 */
public class BrushHeadMomentRestorer extends BaseMomentRestorer {

    public BrushHeadMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        // Names BrushHeadMomentResponse as this step's response type, the same type
        // processResponse casts to.
        super(context, dataRestoreManager, BrushHeadMomentResponse.class);
    }

    @Override
    public void startRestore() {
        AppCacheHelper.getBackendClient(mContext).fetchBrushHeadMoment(restorer);
    }

    @Override
    public void processResponse(Object response) {
        // A new record restorer is made for each response and given onNoMoreMoments as its
        // callback; no helper is kept between responses.
        new BrushHeadRecordRestorer(mContext, this::onNoMoreMoments).onResponse((BrushHeadMomentResponse) response);
    }

    @Override
    public void restoreFromServer() {
        communicator.updateRestoreState(communicator.getInsightGenericState());
        communicator.checkForExistingMoment();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_BRUSH_HEAD;
    }
}
