/*
 * Restores weekly insight moments as one step of the DataRestoreManager restore sequence.
 * queryDatabase requests weekly insight moments for responseType through the backend client.
 * processResponse passes a non-empty response to WeeklyInsightResponseHandler, whose callback
 * calls restoreFromServer when it is done; an empty list calls it immediately. restoreFromServer
 * sets insightSessionMapState and asks the manager to check for an existing moment, which leads to
 * the session map step.
 */
package app.moment.restore

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment.WeeklyInsightMomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState
import app.pelsatia.WeeklyInsightResponseHandler

internal class WeeklyInsightMomentRestorer(
    context: Context,
    dataRestoreManage: DataRestoreManager
) : BaseMomentRestorer(
    context,
    dataRestoreManage,
    WeeklyInsightMomentResponse::class.java
) {

    /**
     * Called by the handler once the weekly insights are processed; this is what advances the
     * state.
     */
    private val restoreCallback = WeeklyInsightResponseHandler.Callback {
        restoreFromServer()
    }

    override fun queryDatabase() {
        AppCacheHelper.getBackendClient(context).fetchInsightsWeeklyMoment(responseType)
    }

    override fun restoreFromServer() {
        dataRestoreManage.updateRestoreState(dataRestoreManage.insightSessionMapState)
        dataRestoreManage.checkForExistingMoment()
    }

    override fun getRestoreState(): RestoreState {
        // RestoreState value that identifies this restorer's step.
        return RestoreState.RESTORE_STATE_INSIGHT_WEEKLY
    }

    override fun processResponse(obj: Any) {
        if ((obj as WeeklyInsightMomentResponse).moments.size > 0) {
            WeeklyInsightResponseHandler(restoreCallback).onResponse(obj)
            return
        }

        // With no moments, restore moves straight on to the next state.
        restoreFromServer()
    }

    /**
     * No state to clear, so stopping does nothing.
     */
    override fun onStopped() {
    }
}
