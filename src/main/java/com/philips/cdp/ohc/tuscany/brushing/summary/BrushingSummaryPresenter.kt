/*
 * Records what the user confirms on the brushing summary popups and logs analytics when a clean
 * finishes. A confirmed popup action goes from onPopupAction to recordMoment. There, tongue
 * cleaning is stored as a session, and floss or mouthwash is inserted as a moment through its own
 * container helper. The stores finish asynchronously in companion callbacks, which update the
 * streak recorder (sessions only) and call stop on the report data source. onCleanComplete starts
 * an asynchronous session count query and logs the completion flag at once.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.SessionFactory
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.brushing.summary.popup.PopupType
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.tuscany.streaks.SessionRecorder
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

class BrushingSummaryPresenter(private val context: Context, private val regularUseDataRepo: ReportDataSource, private val streakHelper: SessionRecorder) {

    /**
     * Runs once, at construction, before any popup or completion call can reach this presenter.
     */
    init {
        BrushHeadUtils.updateBrushWear(context)
    }

    /**
     * Any popup type other than FLOSS or MOUTHWASH yields null, so recordMoment stores nothing for
     * it.
     */
    private fun momentHelperFor(popupActions: PopupType): MomentContainerHelper? {
        return when (popupActions) {
            PopupType.FLOSS -> AppCacheHelper.getTaskHandler().flossMomentContainerHelper
            PopupType.MOUTHWASH -> AppCacheHelper.getTaskHandler().rinseMomentContainerHelper
            else -> null
        }
    }
    
    private fun saveTongueSession(applicationCache: ApplicationCache) {

        // The start time is the current clock. onSessionStored later passes this same session's
        // startTime to the streak recorder.
        val session = SessionFactory.createTongueCleanSession(System.currentTimeMillis(), applicationCache.profile.id)

        // The callback captures both the presenter and the session, because the companion handlers
        // need both of them.
        AppCacheHelper.getTaskHandler().sessionContainerHelper.storeSession(session,
            {errorCode, response -> onSessionStored(this, session, errorCode, response)},
            context.contentResolver, context)
    }

    private fun recordMoment(popupActions: PopupType) {
        val applicationCache = AppCacheHelper.getCache()
        // With no cache there is no profile id, so nothing is stored and no callback fires.
        applicationCache?.let { cache ->
            val moment = Moment().also {
                it.timeStamp = System.currentTimeMillis()
                it.profileId = cache.profile.id
                it.timeZone = TimeUtils.currentTimeZone()
            }

            // Tongue cleaning is stored as a session, the other actions as moments
            if(popupActions == PopupType.TONGUE) {
                saveTongueSession(cache)
            } else {
                // A null helper makes the safe call skip the insert, so onMomentInserted never
                // runs.
                val helper = momentHelperFor(popupActions)

                helper?.insertMoment(moment,
                    {errorCode, result -> onMomentInserted(this, errorCode, result)},
                    context.contentResolver, context)
            }
        }
    }

    /**
     * Only confirmed actions are recorded. A dismissed popup, with actionPerformed false, does
     * nothing.
     */
    fun onPopupAction(popupActions: PopupType, actionPerformed: Boolean) {
        if(actionPerformed) {
            recordMoment(popupActions)
        }
    }

    fun onCleanComplete(isCompleteClean: Boolean) {
        // The count is queried only when a cache exists. Its result reaches analytics later,
        // through onSessionCountLoaded.
        AppCacheHelper.getCache()?.let {
            val sessionContainerHelper = AppCacheHelper.getTaskHandlerFor(context).sessionContainerHelper
            sessionContainerHelper.getSessionsCount(context.contentResolver,
                { errorCode, response->onSessionCountLoaded(errorCode,response) },
                it.profile.id)
        }

        // This is logged immediately whether or not the query ran, so it comes before the count
        // log.
        SessionReportAnalytics.logCompleteClean(isCompleteClean)
    }

    companion object {

        /**
         * Calls stop once the insert returns. The error code and the result are not examined.
         */
        private fun onMomentInserted(presenter: BrushingSummaryPresenter, errorCode: Int, result: Any?) {
            presenter.regularUseDataRepo.stop()
        }

        private fun onSessionStored(presenter: BrushingSummaryPresenter, session: Session, errorCode: Int, result: Any?) {
            // The streak is recorded first, then stop is called, whatever the error code.
            presenter.streakHelper.recordSession(session.startTime)

            presenter.regularUseDataRepo.stop()
        }

        private fun onSessionCountLoaded(errorCode: Int, response: Any?) {
            // The response is read as an Int count and logged as text; for example, 5 is logged as
            // "5".
            SessionReportAnalytics.logBrushingSessions((response as Int).toString())
        }

    }
}
