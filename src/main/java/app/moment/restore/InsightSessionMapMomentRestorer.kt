/*
 * Restores insight session map moments as one step of the DataRestoreManager restore sequence.
 * queryDatabase fetches the map moments for responseType. processResponse passes a non-empty
 * response to InsightSessionResponseHandler, whose listener calls restoreFromServer when it is
 * done; an empty response skips straight there. restoreFromServer sets weeklyBrushingSummaryState
 * and asks the manager to check for an existing moment, which hands control to the brushing
 * summary step.
 */
package app.moment.restore

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsessionmapmoment.InsightSessionMapMomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState
import insight.sync.InsightSessionResponseHandler

/**
 *  Restore insight session map
 */
class InsightSessionMapMomentRestorer(
    context: Context,
    dataRestoreManage: DataRestoreManager
) : BaseMomentRestorer(
    context,
    dataRestoreManage,
    InsightSessionMapMomentResponse::class.java
) {

    /**
     * Invoked by the response handler after the session map is processed; only then does the state
     * advance.
     */
    private val restoreCallback = InsightSessionResponseHandler.SessionInsightListener {
        restoreFromServer()
    }

    override fun queryDatabase() {
        AppCacheHelper.getBackendClient(context).fetchInsightMapMoment(responseType)
    }

    override fun restoreFromServer() {
        dataRestoreManage.updateRestoreState(dataRestoreManage.weeklyBrushingSummaryState)
        dataRestoreManage.checkForExistingMoment()
    }

    override fun getRestoreState(): RestoreState {
        // RestoreState value that identifies this step.
        return RestoreState.RESTORE_STATE_INSIGHT_SESSION_MAP
    }

    override fun processResponse(obj: Any) {
        if ((obj as InsightSessionMapMomentResponse).moments.size > 0) {
            InsightSessionResponseHandler(restoreCallback).handleResponse(obj)
            return
        }

        // With no moments, restore moves straight on to the next state.
        restoreFromServer()
    }

    /**
     * No resources are held, so this does nothing.
     */
    override fun onStopped() {
    }
}
