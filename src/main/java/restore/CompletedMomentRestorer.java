package restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;

import app.moment.restore.BaseMomentRestorer;

/**
 * The last restore step: nothing is left to fetch, so a check only reports the restore complete.
 */
public class CompletedMomentRestorer extends BaseMomentRestorer {

    public CompletedMomentRestorer(Context context, DataRestoreManager dataRestoreManager) {
        super(context, dataRestoreManager, Object.class);
    }

    @Override
    public void queryDatabase() {
        notifyRestoreFinished();
    }

    @Override
    public RestoreState getRestoreState() {
        return RestoreState.RESTORE_STATE_COMPLETED;
    }
}
