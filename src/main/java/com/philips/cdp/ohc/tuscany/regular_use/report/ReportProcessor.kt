/*
 * Loads a profile's sessions between two timestamps and removes tongue-care sessions before
 * handing the list to a caller. fetchSessionReport resolves the profile id and starts the query
 * with sessionCallback. A non-empty result triggers a brush-head lookup, and brushHeadCallback
 * then removes sessions whose rfId matches a tongue-clean head's serial, or which report
 * themselves as non-RF tongue care. Both paths end in notifyListener, which recomputes derived
 * metrics before calling the listener. The sessions and listener fields are shared across these
 * asynchronous steps, so a new fetch started before the previous one finishes replaces both.
 */
package com.philips.cdp.ohc.tuscany.regular_use.report

import android.content.ContentResolver
import elvivik.listener.BrushHeadsCallback
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.elvivik.ElviVikManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.PressureScoreCalculator

/**
 * Responsible for fetching session for calendar duration and removing the tongueBrush sessions
 *
 */
class ReportProcessor(
    private val taskHandler: TaskHandler,
    private val resolver: ContentResolver,
    private val dataCoreManager: BackendCommunicator,
    private val brushHeadManager: ElviVikManager
) {

    companion object

    fun interface SessionsListener {
        fun onSessionsLoaded(sessionDataWithSummary: ArrayList<SessionDataWithSummary>)
    }

    private var sessions: ArrayList<SessionDataWithSummary> = ArrayList()
    private val tag = "RegularUseReportProcessor"
    private var listener: SessionsListener? = null

    /**
     * The `!!` throws if the brush-head manager delivers a null list. Filtering mutates the shared
     * sessions list in place before the listener sees it.
     */
    private val brushHeadCallback = BrushHeadsCallback { brushHeadList ->
        val serialNumbers = filterTongueCleanSerials(brushHeadList!!)
        removeMatchingSessions(sessions, serialNumbers)
        notifyListener()
    }

    /**
     * Replaces the shared list with an unchecked cast of the query result. An empty result skips
     * the brush-head lookup and notifies at once.
     */
    private val sessionCallback = CallerDataCallback { _, data ->
        sessions = data as ArrayList<SessionDataWithSummary>
        if (sessions.isNotEmpty()) {
            TuscanyLog.i(tag, " sessionsList size :  ${sessions.size}")
            fetchBrushHeads()
        } else notifyListener()
    }

    /**
     * Only sessions without IMU data are touched. Their pressure score is recomputed from count,
     * duration and purpose. A scrubbing value above -1 is inverted into a fraction, so 25 becomes
     * (100 - 25) / 100 = 0.75. Values of -1 or lower stay unchanged.
     */
    private fun applyDerivedMetrics() {
        sessions.forEach { session ->
            if (!session.sessionHasIMUData()) {
                session.pressureAvg =  PressureScoreCalculator.calculateScore(session.pressureCount, session.duration, session.purpose)
                if (session.scrubbingAvg > -1.0f) {
                    session.scrubbingAvg = (100f - session.scrubbingAvg) / 100f
                }
            }
        }
    }

    private fun fetchBrushHeads() {
        brushHeadManager.getBrushHeads(brushHeadCallback)
    }

    private fun filterTongueCleanSerials(brushHeadList: List<BrushHead>): ArrayList<String> {
        TuscanyLog.i(tag, "fetchTCBhInfo SIZE: ${brushHeadList.size}")
        val tcb = arrayListOf<String>()
        brushHeadList.forEach { head ->
            TuscanyLog.i(tag, "fetchTCBhInfo MODEL: ${head.modelId}")
            // The model id is compared with the enum constant's ordinal, so this match depends on
            // the declaration order of BRUSH_HEAD_TYPES.
            if (head.modelId == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal) {
                tcb.add(head.serialNumber)
            }
        }
        TuscanyLog.i(tag, "fetchTCBhInfo SIZE: ${tcb.size}")
        return tcb
    }

    private fun getProfileId(): String? {
        val cache = UtilityAppContext.getApplicationCache() ?: return null
        return cache.profile?.id
    }

    /**
     * Derived metrics are applied right before delivery on both the empty and the filtered path.
     * The listener stays null until fetchSessionReport succeeds in resolving a profile.
     */
    private fun notifyListener() {
        applyDerivedMetrics()
        listener?.onSessionsLoaded(sessions)
    }

    private fun removeMatchingSessions(
        sessionsList: ArrayList<SessionDataWithSummary>,
        tcBhSerialNumberList: ArrayList<String>
    ) {
        // Removal goes through the iterator, so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        val iterator: MutableIterator<SessionDataWithSummary> = sessionsList.iterator()
        while (iterator.hasNext()) {
            val session = iterator.next()
            if (tcBhSerialNumberList.contains(session.rfId) || session.isNonRfTongueCareSession()) {
                TuscanyLog.i(tag, " REMOVED RFID :  ${session.rfId}")
                iterator.remove()
            }
        }
    }

    fun fetchSessionReport(listener: SessionsListener, startDate: Long, endDate: Long) {
        TuscanyLog.i(tag, "fetchSessionReportForDuration startTime: $startDate")
        TuscanyLog.i(tag, "fetchSessionReportForDuration endTime: $endDate")

        // With no cache or profile, the method returns before storing the listener, and the caller
        // is never called back.
        val profileId = getProfileId() ?: return
        this.listener = listener

        taskHandler.getSessionContainerHelper().getPRBrushingInfoWithInTimeStamp(
            profileId,
            startDate,
            endDate,
            sessionCallback,
            resolver,
            false
        )
    }

}
