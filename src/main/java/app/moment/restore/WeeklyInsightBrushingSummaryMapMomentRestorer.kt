/*
 * Restores weekly brushing summary map moments as one step of the DataRestoreManager restore
 * sequence. queryDatabase asks the backend client for weekly brushing summary insights of
 * responseType. processResponse passes a non-empty response to WeeklyBrushingSummarySyncer, whose
 * listener advances the state when it finishes; with no moments, the state advances directly.
 * Advancing sets contentLikeState and asks the manager to check for an existing moment, so the
 * content-like restorer follows this one.
 */
package app.moment.restore

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklybrushingsummarymapmoment.WeeklyInsightBrushingSummaryMapMomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState
import app.insight.WeeklyBrushingSummarySyncer

internal class WeeklyInsightBrushingSummaryMapMomentRestorer(
    context: Context,
    dataRestoreManage: DataRestoreManager
) : BaseMomentRestorer(
    context,
    dataRestoreManage,
    WeeklyInsightBrushingSummaryMapMomentResponse::class.java
) {

    /**
     * Syncer completion hook; it runs restoreFromServer so the sequence moves on only after the
     * summaries are handled.
     */
    private val restoreCallback = WeeklyBrushingSummarySyncer.WeeklyBrushingSummaryListener {
        restoreFromServer()
    }

    override fun queryDatabase() {
        AppCacheHelper.getBackendClient(context).fetchWeeklyBrushingSummaryInsights(responseType)
    }

    override fun restoreFromServer() {
        dataRestoreManage.updateRestoreState(dataRestoreManage.contentLikeState)
        dataRestoreManage.checkForExistingMoment()
    }

    override fun getRestoreState(): RestoreState {
        return RestoreState.RESTORE_STATE_INSIGHT_WEEKLY_BRUHSING_SUMMARY_MAP
    }

    /**
     * The parameter is nullable here, unlike in the other restorers, and is cast straight to the
     * response type.
     */
    override fun processResponse(obj: Any?) {
        if ((obj as WeeklyInsightBrushingSummaryMapMomentResponse).moments.size > 0) {
            WeeklyBrushingSummarySyncer(restoreCallback).onMomentResponse(obj)
            return
        }

        // With no moments, restore moves straight on to the next state.
        restoreFromServer()
    }

    /**
     * Nothing to release when the restore stops.
     */
    override fun onStopped() {

    }
}
