/*
 * Restores generic insight moments as one step of the DataRestoreManager restore sequence.
 * queryDatabase fetches insight moments for responseType through the backend client.
 * processResponse hands a non-empty response to InsightSyncer and lets its listener advance the
 * state; an empty response advances at once. Advancing means setting weeklyInsightState and asking
 * the manager to check for an existing moment.
 */
package app.moment.restore

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsgenericmoment.InsightGenericMomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState
import insight.InsightSyncer

internal class InsightGenericMomentRestorer(
    context: Context,
    dataRestoreManage: DataRestoreManager
) : BaseMomentRestorer(
    context,
    dataRestoreManage,
    InsightGenericMomentResponse::class.java
) {

    /**
     * Fired by InsightSyncer when it finishes, which moves the manager to the weekly insight step.
     */
    private val restoreCallback = InsightSyncer.InsightSyncListener {
        restoreFromServer()
    }

    override fun queryDatabase() {
        AppCacheHelper.getBackendClient(context).fetchInsightsMoment(responseType)
    }

    override fun restoreFromServer() {
        dataRestoreManage.updateRestoreState(dataRestoreManage.weeklyInsightState)
        dataRestoreManage.checkForExistingMoment()
    }

    override fun getRestoreState(): RestoreState {
        return RestoreState.RESTORE_STATE_INSIGHT_GENERIC
    }

    override fun processResponse(obj: Any) {
        if ((obj as InsightGenericMomentResponse).moments.size > 0) {
            // A new syncer is made for each response, so each one reports back through this
            // callback.
            InsightSyncer(restoreCallback).handleResponse(obj)
            return
        }

        // With no moments, restore moves straight on to the next state.
        restoreFromServer()
    }

    /**
     * Nothing is held, so stopping needs no cleanup.
     */
    override fun onStopped() {
    }
}
