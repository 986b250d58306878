/*
 * Collects raw sensor packets, pressure readings and Watson results while brushing. At the end it
 * builds a mouth map report, stores the session and its scores, and passes the result to the state
 * machine. processCurrentSession2 starts a chain of asynchronous store callbacks in which
 * SessionConsolidator decides whether the session is already stored, follows an earlier one, or is
 * new. Each path then stores or updates rows, persists the buffered packets, and saves or merges
 * the scores. The buffers, report and duration fields are shared across that chain and are reset
 * by clearBuffers.
 */
package sync.session

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.DeviceFeatureUtils
import app.brushing.sync.PressureReading
import app.brushing2.BaseSessionHelper
import app.brushing2.BrushingAnalytics
import app.brushing2.SessionManager2
import app.pelverix.MouthMapReportBuilder
import app.pelverix.ReportData
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.tuscany.streaks.SessionRecorder
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel
import mlmodel.MlLoader

/**
 * Session data consolidation during online brushing operations.
 *
 * Sensor data collected during a Session is buffered, converted into
 * a Report (via Mouth Map processing) and stored into the Local DB
 * together with the Session.
 */
class OnlineSessionDataUpdater(
    context: Context?,
    sessionManager: SessionManager2?,
    private val streakHelper: SessionRecorder
) : BaseSessionHelper(context, sessionManager), ConsolidationListener {

    companion object {}

    /**
     * All three buffers feed generateReport and are emptied by clearBuffers. The raw and Watson
     * items are also persisted by saveBufferedResults.
     */
    private val rawSensorBuffer = RawSensorPacketBuffer()
    private val pressureBuffer = SensorDataBuffer<PressureReading>()
    private var watsonBuffer = WatsonResultBuffer()

    /**
     * When an earlier session is merged in, sessionDuration becomes the total while
     * brushingDuration keeps this session's own time. For example, 60 plus 45 gives 105 and 45.
     */
    private var sessionDuration = 0
    private var brushingDuration = 0
    /**
     * Row id of the stored session, taken from the insert URI or the matched row. It tags
     * persisted packets and mouth map scores.
     */
    private var storedSessionId = 0L

    private var brushingReport: ReportData? = null
    private val sessionConsolidator: SessionConsolidator

    private var updateListener: OnBufferClearedListener? = null

    init {
        sessionConsolidator = SessionConsolidator(context!!, this)
    }

    /**
     * Only a result of exactly 1 goes on to persisting the buffers again under the stored id.
     */
    private fun deleteRawPackets(currentStoredSessionId: Long) {
        AppCacheHelper.getBackendClient(context).dataStore
            .rawSensorPacketContainerHelper.deleteRawPacketsForSession(currentStoredSessionId, { _, result ->
                (result as Int?)?.also { rawPacketsDeleted ->
                    if(rawPacketsDeleted == 1) {
                        TuscanyLog.i("Buffer", "Raw sensor packets deleted")
                        saveBufferedResults()
                    }
                }
            }, context.contentResolver)
    }

    /**
     * Uses the IMU model on raw packets and pressure when Watson is enabled, IMU is supported and
     * the model is loaded. Otherwise it builds from Watson results and pressure for the current
     * brush mode. The BLE callback is switched off while the raw data is processed.
     */
    private fun generateReport() {
        //generate getFirstTimeBrushingReport, if the current session is first time brushing else getReportForCurrentSession
        if (stateMachine.isWatsonEnabled && DeviceFeatureUtils.isImuSupported() && MlLoader.isModelLoaded(context)) {
            TuscanyLog.i("IMU_ONLINE", "getFirstTimeBrushingReport")

            //generate report from IMU for first time brushing sessions if the IMU model loaded
            stateMachine.bleCallback!!.setActive(false)
            brushingReport = MouthMapReportBuilder().processRawSensorData(
                context,
                rawSensorBuffer.items, pressureBuffer.items)
            stateMachine.bleCallback!!.setActive(true)

        } else {
            TuscanyLog.i("IMU_ONLINE", "getReportForCurrentSession")

            //generate report from watson if this is not first time brushing
            brushingReport =
                MouthMapReportBuilder().buildReport(watsonBuffer.items, pressureBuffer,
                    stateMachine.brushModeCode)
        }
    }

    /**
     * Needs a built report. With no scores the session is finished at once. With an earlier
     * session id above 0 the scores are merged with that session's stored ones; otherwise they are
     * saved as they are.
     */
    private fun syncMouthMapScores(lastSessionId: Long) {
        if (brushingReport!!.mouthMapScores != null && !brushingReport!!.mouthMapScores.isEmpty()) {
            if (lastSessionId > 0) {
                sessionConsolidator.consolidateMouthMapScores(brushingReport!!.mouthMapScores, lastSessionId.toInt())
            } else {
                saveReport()
            }
        } else {
            finishSession()
        }
    }

    /**
     * Every score is stamped with storedSessionId first. Null or empty input stores nothing,
     * notifies no listener and clears no buffers.
     */
    private fun storeMouthMapScores(mouthMapScores: List<MouthMapScores>?) {
        if (mouthMapScores != null && !mouthMapScores.isEmpty()) {
            for (mouthMapScore in mouthMapScores) {
                mouthMapScore.sessionId = storedSessionId
            }
            AppCacheHelper.getTaskHandlerFor(context).getMouthMapScoreContainerHelper()
                .storeBulkMouthMapScorePackets(mouthMapScores, { _, _ ->
                    updateListener?.onCleared()
                    if (!stateMachine.isWatsonEnabled) {
                        clearBuffers()
                    }
                }, context.contentResolver, context)
        }
    }

    /**
     * Does nothing without a report. It uses sessionDuration, which includes any merged earlier
     * session.
     */
    private fun saveReport() {
        brushingReport?.also {
            val sessionReport = it.buildReport(sessionDuration)
            sessionReport?.setBrushModeAndTime(brushMode, routineId)
            stateMachine.setBrushModeSettings(sessionReport)
            stateMachine.setAnalysisConfig(it)
            storeMouthMapScores(it.mouthMapScores)
        }
    }

    /**
     * Attaches the stored id, the correction model parsed from the JSON preference, and a copy of
     * the Watson results (empty when there are none) before persisting.
     */
    private fun saveBufferedResults() {
        rawSensorBuffer.setSessionId(storedSessionId)
        rawSensorBuffer.setWatsonCorrectionModel(
            Gson()
                .fromJson(
                    SharedPreferencesHelper.getInstance(context).brushingPreference.watsonCorrectionModel,
                    WatsonCorrectionModel::class.java
                )
        )
        val watsonResults = mutableListOf<WatsonResult>()
        watsonBuffer.items?.also {
            watsonResults.addAll(it)
        }
        rawSensorBuffer.setWatsonResults(watsonResults)

        rawSensorBuffer.persistBuffers(context, stateMachine.isWatsonEnabled)
    }

    /**
     * Only sessions that are not tongue-clean count toward the online stored total. A baseline
     * session takes the new id before its baseline row is written. Buffers and scores are saved
     * only when a URI came back, but the streak is recorded either way.
     */
    private fun storeSession4(lastSessionId: Long) {
        if (!session.isTongueClean) {
            SharedPreferencesHelper.getInstance(context).syncPreference.incrementOnlineStoredSessionsCount()
        }

        AppCacheHelper.getTaskHandlerFor(context).sessionContainerHelper.storeSession(session, { _, uri ->
            streakHelper.recordSession(session.startTime)
            TuscanyLog.i("Buffer", "Session info record inserted success uri = $uri")
            (uri as Uri?)?.also {
                storedSessionId = ContentUris.parseId(it)
                if (session.isBaseline) {
                    session.id = storedSessionId
                    storeBaselineSession()
                }
                saveBufferedResults()
                syncMouthMapScores(lastSessionId)
            }
        }, context.contentResolver, context)
    }

    /**
     * When the write completes, the session timestamp is saved as the first brushing time.
     */
    private fun storeBaselineSession() {
        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.getSessionBaselineContainerHelper()
            .storeBaselineSession(session, { _, _ ->
                SharedPreferencesHelper.getInstance(context).syncPreference
                    .firstBrushingTimestamp = session.sessionTimestamp
            }, context.contentResolver)
    }

    /**
     * Rewrites the matched row with the current session. If exactly one row is updated, its raw
     * packets and mouth map scores are deleted so they can be replaced.
     */
    private fun updateSession(currentStoredSessionId: Long) {
        AppCacheHelper.getTaskHandlerFor(context).sessionContainerHelper
            .updateSessionByID(session, currentStoredSessionId,
                { _, response ->
                    (response as Int?)?.also { rowUpdated ->
                        if (rowUpdated == 1) {
                            TuscanyLog.i("Buffer", "Current session updated")
                            deleteRawPackets(currentStoredSessionId)
                            deleteMouthMapScores(currentStoredSessionId)
                        }
                    }
                }, context.contentResolver)
    }

    private fun updateBaselineSession(currentStoredSessionId: Long) {
        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.getSessionBaselineContainerHelper()
            .updateBaselineSessionById(session, currentStoredSessionId,
                { _, response ->
                    (response as Int?)?.also { rowUpdated ->
                        if (rowUpdated == 1) {
                            TuscanyLog.i("Buffer", "Baseline session updated")
                        }
                    }
                },
                context.contentResolver)
    }

    /**
     * Downward time is estimated from the raw buffer, so this has to run before the buffer is
     * cleared.
     */
    private fun finalizeSessionTimes(sessionDuration: Int) {
        session.endTime = System.currentTimeMillis()
        session.duration = sessionDuration
        session.downwardTime = rawSensorBuffer.estimateDownwardTime(sessionDuration)
    }

    /**
     * Inside run, startTime is the earlier session's. The sums update sessionDuration but leave
     * brushingDuration alone.
     */
    private fun mergeWithLastSession(lastSession: Session) {
        lastSession.run {
            session.startTime = startTime
            sessionDuration = lastSession.duration + session.duration
            session.duration = sessionDuration
            session.downwardTime = lastSession.downwardTime + session.downwardTime
            session.brushHeadWear = session.brushHeadWear + lastSession.brushHeadWear
        }
    }

    /**
     * Needs a report. It builds one from the total duration and this session's own time, then
     * notifies the listener and clears every buffer.
     */
    private fun finishSession() {
        val sessionReport = brushingReport!!.createReport(sessionDuration)
        sessionReport.setRemainingDuration(brushingDuration)
        sessionReport.setBrushModeAndTime(brushMode, routineId)

        stateMachine.setBrushModeSettings(sessionReport)
        stateMachine.setAnalysisConfig(brushingReport)

        updateListener?.onCleared()
        clearBuffers()
    }

    /**
     * Without a report the wear stays unchanged. It is computed before consolidation, so a merge
     * adds the earlier wear to it.
     */
    private fun updateBrushHeadWear(brushingTime: Int) {
        brushingReport?.run {
            session.brushHeadWear = BrushHeadUtils.estimateWear(brushingTime, totalPressure).toDouble()
        }
    }

    private fun clearWatsonBuffer() {
        TuscanyLog.i("Buffer", "Watson buffer cleared...")
        watsonBuffer.clear()
    }

    private fun clearRawBuffer() {
        TuscanyLog.i("Buffer", "Raw sensor buffer cleared...")
        rawSensorBuffer.clear()
    }

    private fun clearPressureBuffer() {
        TuscanyLog.i("Buffer", "Pressure sensor buffer cleared...")
        pressureBuffer.clear()
    }

    /**
     * Once deletion returns a count, scores are synced with -1, so the new ones are saved under
     * storedSessionId instead of being merged.
     */
    private fun deleteMouthMapScores(currentStoredSessionId: Long) {
        AppCacheHelper.getBackendClient(context).dataStore
            .mouthMapScoreContainerHelper
            .deleteMouthMapScoresBySessionID(currentStoredSessionId.toString(), { _, result ->
                result?.also {
                    TuscanyLog.i("Buffer", (result as Int).toString() + " mouth map scores deleted")
                    syncMouthMapScores(-1L)
                }
            }, context.contentResolver)
    }

    /**
     * Needs a built report. A tongue-clean session with bit 1 of the onboarded flags set is stored
     * directly, skipping wear and consolidation. Every other session has its wear estimated and
     * goes through the consolidator, whose callbacks below continue the storing.
     */
    fun processCurrentSession2(brushingTime: Int) {
        CrashLogUtils.logLabeled("sessiondbhelper_line_64", "OnlineSessionDataUpdater: processCurrentSession(): BT = $brushingTime")

        updateDeviceDetails2()
        generateReport()

        with (session) {
            pressureCount = brushingReport!!.highPressureCount
            scrubbingCount = brushingReport!!.totalScrubbing
            finalizeSessionTimes(brushingTime)
            sessionDuration = session.duration
            brushingDuration = session.duration
        }

        val onBoarded = SharedPreferencesHelper.getInstance(context).onboardingPreference.devicesOnboarded
        if ((onBoarded and 1) > 0 && session.isTongueClean) {
            storeSession4(-1L)
        } else {
            updateBrushHeadWear(brushingTime)

            // Call Consolidation Layer
            sessionConsolidator.consolidateOnlineSession(session)

            updateBrushHead()
        }
    }

    fun addPressureSample(pressure: PressureReading) {
        pressureBuffer.addItem(pressure)
    }

    fun addRawSensorPacket(rawSensorPackets: RawSensorPackets?) {
        rawSensorPackets?.run {
            rawSensorBuffer.addItem(this)
        } ?: TuscanyLog.e("Buffer", "Adding Raw sensor packet to buffer failed")
    }

    fun uploadSession() {
        BrushingAnalytics.sendSession(context, session)
    }

    /**
     * Resets all per-session state, including storedSessionId, which becomes -1.
     */
    fun clearBuffers() {
        TuscanyLog.i("Buffer", "Buffer cleared ...")
        clearWatsonBuffer()
        clearRawBuffer()
        clearPressureBuffer()
        brushingReport = null
        storedSessionId = -1L
        sessionDuration = 0
        brushingDuration = 0
    }

    fun setUpdateListener(listener: OnBufferClearedListener?) {
        updateListener = listener
    }

    interface OnBufferClearedListener {

        fun onCleared()
    }

    /**
     * A result that CalibrationManager cannot convert is logged and dropped.
     */
    fun addWatsonResult(watsonAnalysisResult: WatsonAnalysisResult?) {
        CalibrationManager.toWatsonResult(watsonAnalysisResult)?.also {
            watsonBuffer.addItem(it)
        } ?: TuscanyLog.e("Buffer", "Update watson result buffer failed due to invalid arguments")
    }

    /**
     * Called when no stored session matches the current session
     */
    override fun onNoMatch() {
        // With Watson enabled, a new session is marked as baseline, so storeSession4 also writes a
        // baseline row.
        if (stateMachine.isWatsonEnabled) session.setIsBaseline(true)
        storeSession4(-1L)
    }

    /**
     * The session is already stored, so its row and baseline row are rewritten and its old packets
     * and scores are replaced.
     */
    override fun onStoredSessionFound(currentStoredSessionId: Long) {
        storedSessionId = currentStoredSessionId
        updateSession(currentStoredSessionId)
        updateBaselineSession(currentStoredSessionId)
    }

    /**
     * Builds one report from the earlier and current scores, hands durations, mode and segments to
     * the state machine, then stores the combined scores under storedSessionId.
     */
    override fun onMouthMapScoresMerged(prevMouthMapScores: MutableList<MouthMapScores>) {
        val builder = MouthMapReportBuilder()
        val report =  builder.consolidateReport(prevMouthMapScores)
        report.setSessionDuration(sessionDuration)
        report.setRemainingDuration(brushingDuration)
        report.setBrushModeAndTime(brushMode, routineId)
        stateMachine.setBrushModeSettings(report)
        val sessionSegments: ReportData = builder.buildSessionSegments(prevMouthMapScores,
            stateMachine.brushModeCode)
        stateMachine.setAnalysisConfig(sessionSegments)
        storeMouthMapScores(report.mouthMapScores)
    }

    /**
     * Passing the earlier id to storeSession4 makes its stored scores merge with the new ones.
     */
    override fun onPreviousSessionFound(lastSession: Session) {
        mergeWithLastSession(lastSession)
        storeSession4(lastSession.id)
        SharedPreferencesHelper.getInstance(context).dynamicStreamPreference
            .latestBucket3InsightTimestamp = -1L
    }

    /**
     * Clean sweep gives 1 and anything else 0. SessionConsolidator matches only against purpose 0.
     */
    override fun resolvePurpose(isCleanSweep: Boolean) =
        if (isCleanSweep) 1 else 0
}
