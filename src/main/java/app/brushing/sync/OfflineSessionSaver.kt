/*
 * Persists downloaded offline brushing sessions through the content resolver, choosing a path by
 * whether a session has mouth-map scores and whether it is merged into a consolidated session.
 * onSessionPersisted is the entry point. With mouth-map scores present, they are stored directly
 * or, after a consolidated session, merged with that session's stored scores through
 * MouthMapReportBuilder. Without them, the session summary is stored directly or combined with the
 * consolidated session's stored summary, and the old summary is deleted after the new one is
 * saved. Raw sensor packets are stored separately when present. Each step runs in asynchronous
 * CallerDataCallback continuations, and each completed step sends a BrushingAnalytics event.
 */
package app.brushing.sync

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.brushing2.BrushingAnalytics
import app.pelverix.SessionReport
import app.pelverix.MouthMapReportBuilder
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScoreContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummaryContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import session.data.SessionDetail
import session.data.SessionErrorListener

/**
 * A null context throws at construction because of the non-null assertion.
 */
internal class OfflineSessionSaver(context: Context?, private val offlineSessionStoreListener: SessionErrorListener?) : OfflineBrushingSyncHandler(context!!) {
    private var resumePending: Boolean = false
    /**
     * Notifies the listener and arms resumePending, so the next persisted session notifies it once
     * more.
     */
    override fun onDownloadCompleted() {
        super.onDownloadCompleted()
        resumePending = true
        if (null != offlineSessionStoreListener) {
            offlineSessionStoreListener.onSessionError()
        }
    }

    /**
     * The session must be a SessionDetail, since it is cast unconditionally. A null
     * sessionToBeStored throws at the first log line. Nothing is stored when getTaskHandler()
     * returns null. When consolidatedSession is null, scores and the summary are saved as
     * standalone data for this session.
     */
    override fun onSessionPersisted(sessionToBeStored: Session?, consolidatedSession: Session?) {
        TuscanyLog.d(IMU_READ, "onSessionStored():" + sessionToBeStored!!.id)
        TuscanyLog.d(IMU_READ, "onSessionStored() consolidation:" + if (null != consolidatedSession) consolidatedSession.sessionId else -1L)
        if (null != offlineSessionStoreListener) {
            if (resumePending) {
                offlineSessionStoreListener.onSessionError()
                resumePending = false
            }
        }
        val taskHandler = getTaskHandler()
        TuscanyLog.d(IMU_READ, "onSessionStored(): task handler$taskHandler")
        if (null != taskHandler) {
            val sessionWithData = sessionToBeStored as SessionDetail
            val mouthMapScores: Collection<MouthMapScores?>? = sessionWithData.mouthMapScores
            if (mouthMapScores != null) {
                // A null or empty score list both take the summary path. Only a non-empty list
                // goes to mouth-map storage, so a session stores one of the two, never both.
                if (mouthMapScores.isEmpty()) {
                    storeOfflineSessionSummary2(sessionWithData, consolidatedSession, taskHandler)
                } else {
                    storeMouthMapScores2(sessionWithData, consolidatedSession, taskHandler)
                }
            } else {
                storeOfflineSessionSummary2(sessionWithData, consolidatedSession, taskHandler)
            }
            val rawSensorPacketsContent = sessionWithData.rawSensorPackets
            if (null != rawSensorPacketsContent) storeRawSensorPackets(sessionWithData)
        }
    }

    /**
     * Without consolidation, the scores are stored under this session's id and analytics go out
     * for this session. With consolidation, storing waits for the consolidated session's earlier
     * scores to be fetched, and analytics are then sent for the consolidated session.
     */
    private fun storeMouthMapScores2(offlineSessionWithSummary: SessionDetail?, consolidatedSession: Session?, taskHandler: TaskHandler) {
        val mouthMapScoreContainerHelper = taskHandler.mouthMapScoreContainerHelper
        if (null == consolidatedSession) {
            TuscanyLog.d(IMU_READ, "storePelveRixScores(): non consolidated")
            insertMouthMapScores(offlineSessionWithSummary!!.mouthMapScores, offlineSessionWithSummary.id, mouthMapScoreContainerHelper)
            BrushingAnalytics.sendSessionScores(context, offlineSessionWithSummary, offlineSessionWithSummary.mouthMapScores)
        } else {
            TuscanyLog.d(IMU_READ, "storePelveRixScores(): consolidated")
            fetchLastMouthMapScores(offlineSessionWithSummary!!.mouthMapScores, offlineSessionWithSummary.id, mouthMapScoreContainerHelper, consolidatedSession)
        }
    }

    /**
     * The value -1 passed to storeSummary means there is no earlier summary to delete after
     * storing.
     */
    private fun storeOfflineSessionSummary2(toBeStoredOfflineSession: Session, consolidatedSession: Session?, taskHandler: TaskHandler) {
        TuscanyLog.d(IMU_READ, "storeOfflineSessionSummary()")
        val offlineSessionSummaryContainerHelper = taskHandler.offlineSessionSummaryContainerHelper
        if (null != consolidatedSession) fetchConsolidatedSummary(toBeStoredOfflineSession, consolidatedSession, offlineSessionSummaryContainerHelper) else storeSummary(toBeStoredOfflineSession, -1, offlineSessionSummaryContainerHelper)
    }

    private fun fetchConsolidatedSummary(presentSession: Session, consolidatedSession: Session, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper) {
        offlineSessionSummaryContainerHelper.getOfflineSessionSummaryForSession(consolidatedSession, createSummaryCallback(presentSession, offlineSessionSummaryContainerHelper), context.contentResolver)
    }

    private fun createSummaryCallback(presentSession: Session, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper): CallerDataCallback {
        return CallerDataCallback { objectTag, responseObj -> handleSummaryFetched(this@OfflineSessionSaver, presentSession, offlineSessionSummaryContainerHelper, objectTag, responseObj) }
    }

    /**
     * The fetch goes through the task handler from AppCacheHelper, but the merged result is stored
     * with the helper passed in. The consolidated session's Long id is narrowed to Int for the
     * query.
     */
    private fun fetchLastMouthMapScores(currentMouthMapScores: List<MouthMapScores>?, currentSessionId: Long, mouthMapScoreContainerHelper: MouthMapScoreContainerHelper, consolidatedSession: Session) {
        TuscanyLog.d(IMU_READ, "getLastSessionPelveRixScores for consolidated mouth map")
        AppCacheHelper.getTaskHandlerFor(context).mouthMapScoreContainerHelper.getMouthMapPacketsBySessionId(consolidatedSession.id.toInt(), { objectTag, responseObj -> onMouthMapFetched(currentMouthMapScores, this@OfflineSessionSaver, currentSessionId, mouthMapScoreContainerHelper, consolidatedSession, objectTag, responseObj) }, context.contentResolver)
    }

    /**
     * Each score object's sessionId is overwritten in place before the bulk insert, so the
     * caller's list then points at currentSessionId. A null or empty list stores nothing.
     */
    private fun insertMouthMapScores(mouthMapScores: List<MouthMapScores>?, currentSessionId: Long, mouthMapScoreContainerHelper: MouthMapScoreContainerHelper) {
        if (null != mouthMapScores && !mouthMapScores.isEmpty()) {
            TuscanyLog.d(IMU_READ, "insertPelveRixScores:" + mouthMapScores.size)
            for (it in mouthMapScores) {
                it.sessionId = currentSessionId
            }
            mouthMapScoreContainerHelper.storeBulkMouthMapScorePackets(mouthMapScores, { objectTag, responseObj -> logInsertResponse(objectTag, responseObj) }, context.contentResolver, context)
        }
    }

    /**
     * The merged report's scores are stored under the current session's id, not the consolidated
     * session's id.
     */
    private fun storeConsolidatedMouthMapScores(consolidatedMouthMapScores: ArrayList<MouthMapScores>, currentSessionId: Long, mouthMapScoreContainerHelper: MouthMapScoreContainerHelper, consolidatedSession: Session) {
        val consolidatedReport: SessionReport = MouthMapReportBuilder().consolidateReport(consolidatedMouthMapScores)
        insertMouthMapScores(consolidatedReport.mouthMapScores, currentSessionId, mouthMapScoreContainerHelper)
        BrushingAnalytics.sendSessionScores(context, consolidatedSession, consolidatedReport.mouthMapScores)
    }

    /**
     * Deletion is skipped when no task handler is available, even though the helper was already
     * obtained.
     */
    private fun deleteOfflineSummary(offlineSummaryCacheId: Int, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper) {
        if (null == getTaskHandler()) return
        offlineSessionSummaryContainerHelper.deleteOfflineSessionSummaryForGivenId(offlineSummaryCacheId, { objectTag, responseObj -> logDeleteResponse(objectTag, responseObj) }, context.contentResolver)
    }

    /**
     * The packets are tagged with the session id before storing. If rawSensorPackets is null here,
     * a null content is passed on to storeRawPackets.
     */
    private fun storeRawSensorPackets(offlineSessionWithSummary: SessionDetail?) {
        TuscanyLog.i(IMU_READ, "storeRawSensorPackets")
        val taskHandler = AppCacheHelper.getTaskHandlerFor(context)
        if (null != taskHandler) {
            TuscanyLog.i(IMU_READ, "getRawSensorPacketContainerHelper.storeRawPackets()")
            val rawSensorPacketsContent = offlineSessionWithSummary!!.rawSensorPackets
            rawSensorPacketsContent?.setSessionID(offlineSessionWithSummary.id)
            val rawSensorPacketContainerHelper = taskHandler.rawSensorPacketContainerHelper
            rawSensorPacketContainerHelper.storeRawPackets(rawSensorPacketsContent, { objectTag, responseObj -> logRawStoreResponse(objectTag, responseObj) }, context.contentResolver, context)
        }
    }

    /**
     * A null response stores nothing, so the current scores are dropped on this path. Previously
     * stored scores come first in the merged list, then the current ones. currentMouthMapScores is
     * non-null here because this path is taken only for a non-empty list.
     */
    private fun onMouthMapFetched(currentMouthMapScores: List<MouthMapScores>?, offlineSessionSaver: OfflineSessionSaver, currentSessionId: Long, mouthMapScoreContainerHelper: MouthMapScoreContainerHelper, consolidatedSession: Session, objectTag: Int, responseObj: Any?) {
        if (null != responseObj) {
            val mouthMapScoresList = responseObj as ArrayList<MouthMapScores>
            val consolidatedMouthMapScores = ArrayList<MouthMapScores>()
            consolidatedMouthMapScores.addAll(mouthMapScoresList)
            consolidatedMouthMapScores.addAll(currentMouthMapScores!!)
            offlineSessionSaver.storeConsolidatedMouthMapScores(consolidatedMouthMapScores, currentSessionId, mouthMapScoreContainerHelper, consolidatedSession)
        }
    }

    private fun logInsertResponse(objectTag: Int, responseObj: Any) {
        TuscanyLog.d(IMU_READ, "insertPelveRixScores Response: $responseObj")
    }

    /**
     * A session without a summary is not stored; only a pressure-session analytics event is sent.
     * Otherwise the summary is stamped with the session id, narrowed to Int, and the store
     * callback carries lastSummaryId. That lets the replaced summary be deleted only after the
     * insert has answered.
     */
    private fun storeSummary(presentSession: Session?, lastSummaryId: Int, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper) =
            presentSession?.let { sessionWithData ->
                sessionWithData as SessionDetail
                sessionWithData.summary?.let { sessionSummary ->
                    sessionSummary.sessionId = sessionWithData.id.toInt()
                    offlineSessionSummaryContainerHelper.storeOfflineSessionSummary(sessionSummary, createStoreCallback(lastSummaryId, sessionSummary, sessionWithData, offlineSessionSummaryContainerHelper), context.contentResolver)
                } ?: run { logMissingSummary(this@OfflineSessionSaver, sessionWithData) }
            }

    private fun logMissingSummary(offlineSessionSaver: OfflineSessionSaver, presentSession: Session) {
        TuscanyLog.d(IMU_READ, "OfflineSummary is null")
        BrushingAnalytics.sendPressureSession(offlineSessionSaver.context, presentSession)
    }

    /**
     * Runs after the consolidated session's summary is fetched. The earlier values are added into
     * the present session's summary, which is then stored. The fetched summary's id is passed on
     * for deletion. A null response stores nothing for the present session.
     */
    private fun handleSummaryFetched(offlineSessionSaver: OfflineSessionSaver, presentSession: Session, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper, objectTag: Int, responseObj: Any?) {
        if (null != responseObj) {
            val offlineSessionSummary = responseObj as OfflineSessionSummary
            offlineSessionSaver.accumulateSummary(offlineSessionSummary, presentSession as SessionDetail)
            offlineSessionSaver.storeSummary(presentSession, offlineSessionSummary.id, offlineSessionSummaryContainerHelper)
        }
    }

    private fun createStoreCallback(lastSummaryId: Int, offlineSessionSummary: OfflineSessionSummary, presentSession: Session, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper): CallerDataCallback {
        return CallerDataCallback { objectTag, responseObj -> onSummaryStored(lastSummaryId, this@OfflineSessionSaver, offlineSessionSummaryContainerHelper, presentSession, offlineSessionSummary, objectTag, responseObj) }
    }

    private fun logDeleteResponse(objectTag: Int, responseObj: Any) {
        TuscanyLog.d(IMU_READ, "Deleted OfflineSessionSummary: $responseObj")
    }

    /**
     * Each of the six metrics is summed and capped at 1.0, with no lower bound applied. For
     * example, 0.6 + 0.5 = 1.1 is stored as 1.0, and 0.3 + 0.4 stays 0.7. The present summary is
     * changed in place, and a null summary leaves everything unchanged.
     */
    private fun accumulateSummary(lastOfflineSummary: OfflineSessionSummary, presentSession: SessionDetail?) {
        val sessionSummary = presentSession!!.summary
        if (null != sessionSummary) {
            var sum = lastOfflineSummary.coverageLower + sessionSummary.coverageLower
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.coverageLower = sum
            sum = lastOfflineSummary.coverageUpper + sessionSummary.coverageUpper
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.coverageUpper = sum
            sum = lastOfflineSummary.scrubbingLower + sessionSummary.scrubbingLower
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.scrubbingLower = sum
            sum = lastOfflineSummary.scrubbingUpper + sessionSummary.scrubbingUpper
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.scrubbingUpper = sum
            sum = lastOfflineSummary.pressureLower + sessionSummary.pressureLower
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.pressureLower = sum
            sum = lastOfflineSummary.pressureUpper + sessionSummary.pressureUpper
            sum = if (sum >= 1.0f) 1.0f else sum
            sessionSummary.pressureUpper = sum
        }
    }

    /**
     * Runs after the store completes, whatever the response holds. Deletion happens only for a
     * real previous id, never for -1.
     */
    private fun onSummaryStored(lastSummaryId: Int, offlineSessionSaver: OfflineSessionSaver, offlineSessionSummaryContainerHelper: OfflineSessionSummaryContainerHelper, presentSession: Session, offlineSessionSummary: OfflineSessionSummary, objectTag: Int, responseObj: Any?) {
        TuscanyLog.d(IMU_READ, "storeSummary Response: $responseObj")
        if (lastSummaryId != -1) offlineSessionSaver.deleteOfflineSummary(lastSummaryId, offlineSessionSummaryContainerHelper)
        BrushingAnalytics.sendOfflineSession(offlineSessionSaver.context, presentSession, offlineSessionSummary)
    }

    private fun logRawStoreResponse(objectTag: Int, responseObj: Any?) {
        TuscanyLog.i(IMU_READ, "storeRawSensorPackets response ")
    }

    companion object {
        private const val IMU_READ = "IMU_READ"
    }
}
