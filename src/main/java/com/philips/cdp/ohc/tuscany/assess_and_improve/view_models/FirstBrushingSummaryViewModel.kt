/*
 * Builds the first-brushing summary from the profile's stored baseline session.
 * loadBaselineSession looks up that session, fetchMouthMapScores loads its mouth-map packets, and
 * filterMouthMapScores hands the usable scores to summarizeBaselineSession. That method either
 * averages the scores into a full report or, when none exist, falls back to a duration-only
 * report. updateSummary then writes FAIR, GOOD or GREAT ratings into the shared SummaryTypes
 * values before calling updateScores. The rest of the class reports each summary page to analytics
 * once, drives the progress-bar animation flag and reads or sets the first-valid-brushing
 * preference.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.view_models

import android.content.ContentResolver
import androidx.lifecycle.viewModelScope
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.PressureScoreCalculator
import app.brushing2.SessionManager2
import app.pelverix.MouthMapReportBuilder
import app.pelverix.SessionReport
import com.philips.cdp.ohc.tuscany.assess_and_improve.BehaviourPattern
import com.philips.cdp.ohc.tuscany.assess_and_improve.SummaryTypes
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryPresenter
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryViewModel
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FirstBrushingSummaryViewModel(
    private val taskHandler: TaskHandler,
    applicationCache: ApplicationCache,
    private val contentResolver: ContentResolver,
    sessionManager: SessionManager2,
    brushingSummaryPresenter: BrushingSummaryPresenter,
    sharedPreferencesHelper: SharedPreferencesHelper,
    plfPim: PlfPim
) : BrushingSummaryViewModel(
    sessionManager,
    applicationCache,
    brushingSummaryPresenter,
    sharedPreferencesHelper,
    plfPim
) {
    /**
     * The constructor parameter only reaches the base class, so this copy is kept for the profile
     * id used in loadBaselineSession.
     */
    private val applicationCache = applicationCache

    /**
     * Reading coverageSubSegments, or either of the other two arrays, before updateSummary has run
     * with isIMUSupported true throws UninitializedPropertyAccessException.
     */
    private lateinit var _coverageSubSegments: IntArray
    val coverageSubSegments: IntArray
        get() = _coverageSubSegments
    private lateinit var _pressureSubSegments: IntArray
    val pressureSubSegments: IntArray
        get() = _pressureSubSegments
    private lateinit var _scrubbingSubSegments: IntArray
    val scrubbingSubSegments: IntArray
        get() = _scrubbingSubSegments

    private val canAnimateProgressBarState = MutableStateFlow(false)
    val canAnimateProgressBar: StateFlow<Boolean> = canAnimateProgressBarState.asStateFlow()

    /**
     * Starts from the device check but is overwritten by updateSummary, so after the duration-only
     * fallback it reads false even on IMU-capable devices.
     */
    var isIMUSupported: Boolean = DeviceFeatureUtils.isImuSupported()
        private set
    private val trackedPages = mutableSetOf<String>()

    /**
     * Fallback when the session has no mouth-map scores: the report carries only the duration, and
     * pressure is rated from the session's pressureCount.
     */
    private fun applyBaselineSummary(baselineSession: Session) {
        setSessionReport(SessionReport(baselineSession.duration))
        updateSummary(isIMUSupported = false, baselineSession.pressureCount)
    }

    private fun summarizeBaselineSession(
        baselineSession: Session,
        mouthMapScores: List<MouthMapScores>
    ) {
        if (mouthMapScores.isNotEmpty()) {
            buildSummary(baselineSession, mouthMapScores)
        } else {
            applyBaselineSummary(baselineSession)
        }
    }

    private fun buildSummary(baselineSession: Session, mouthMapScores: List<MouthMapScores>) {
        // One report averaged over all packets. Its remainingDuration is replaced by the baseline
        // session's duration, so the duration rating reflects the whole session.
        val summary = MouthMapReportBuilder().buildAveragedReport(mouthMapScores)
        summary.remainingDuration = baselineSession.duration
        setSessionReport(summary)
        updateSummary(true)
    }

    /**
     * Duration example, in seconds: 71 rates FAIR, 72 and 100 rate GOOD, and 120 rates GREAT.
     */
    fun updateSummary(isIMUSupported: Boolean, pressureCount: Int = 0) {
        this.isIMUSupported = isIMUSupported
        // Duration thresholds are in seconds
        SummaryTypes.DURATION.behaviourPattern =
            if (sessionReport.remainingDuration < 72) BehaviourPattern.FAIR
            else if (sessionReport.remainingDuration < 120) BehaviourPattern.GOOD else
                BehaviourPattern.GREAT
        if (isIMUSupported) {
            _coverageSubSegments = getIssueSegments(SummaryType.COVERAGE)
            _pressureSubSegments = getIssueSegments(SummaryType.PRESSURE)
            _scrubbingSubSegments = getIssueSegments(SummaryType.SCRUBBING)

            // All three ratings use the same cut-offs on the number of issue segments: 8 gives
            // FAIR, 9 to 11 give GOOD, and 12 or more give GREAT.
            SummaryTypes.COVERAGE.behaviourPattern =
                if (coverageSubSegments.size < 9) BehaviourPattern.FAIR
                else if (coverageSubSegments.size < 12) BehaviourPattern.GOOD
                else BehaviourPattern.GREAT
            SummaryTypes.PRESSURE.behaviourPattern =
                if (pressureSubSegments.size < 9) BehaviourPattern.FAIR
                else if (pressureSubSegments.size < 12) BehaviourPattern.GOOD
                else BehaviourPattern.GREAT
            SummaryTypes.SCRUBBING.behaviourPattern =
                if (scrubbingSubSegments.size < 9) BehaviourPattern.FAIR
                else if (scrubbingSubSegments.size < 12) BehaviourPattern.GOOD
                else BehaviourPattern.GREAT
        } else {
            // Only pressure is re-rated here, so coverage and scrubbing keep whatever rating an
            // earlier call left in SummaryTypes. For example, a score of 0.75 gives GOOD and 0.9
            // gives GREAT.
            val pressureScore = PressureScoreCalculator.calculateScore(
                pressureCount, sessionReport.remainingDuration, 0
            )
            SummaryTypes.PRESSURE.behaviourPattern =
                if (pressureScore < 0.6f) BehaviourPattern.FAIR
                else if (pressureScore < 0.9f) BehaviourPattern.GOOD
                else BehaviourPattern.GREAT
        }
        // Must come after every behaviourPattern assignment so the scores reflect the new ratings.
        updateScores()
    }

    /**
     * Returns null and loads nothing when the profile has no id. Otherwise the baseline session
     * arrives through the callback.
     */
    fun loadBaselineSession() = applicationCache.profile.id?.let {
        taskHandler.sessionBaselineContainerHelper.getBaselineSession(
            it,
            { _, data -> fetchMouthMapScores(taskHandler, this, data) },
            contentResolver
        )
    }

    /**
     * The index points into a list whose order depends on IMU support, so page 1 is Coverage with
     * IMU and Pressure without it. An index outside the list yields an empty string.
     */
    fun getPageName(currentPage: Int, isIMUSupported: Boolean) =
        (if (isIMUSupported) listOf(
            "FirstTimeBrushing:Summary:Duration",
            "FirstTimeBrushing:Summary:Coverage",
            "FirstTimeBrushing:Summary:Scrubbing",
            "FirstTimeBrushing:Summary:Pressure"
        )
        else listOf(
            "FirstTimeBrushing:Summary:Duration",
            "FirstTimeBrushing:Summary:Pressure"
        )).getOrNull(currentPage) ?: ""

    fun getSessionDuration() = sessionReport.remainingDuration

    fun isFirstValidBrushingDone() =
        sharedPreferencesHelper.dynamicStreamPreference.isFirstValidBrushingDone

    fun clearTrackedPages() {
        trackedPages.clear()
    }

    fun markFirstValidBrushingDone() {
        sharedPreferencesHelper.dynamicStreamPreference.setFirstValidBrushingDone(true)
    }

    /**
     * Returns the launched Job.
     */
    fun updateCanAnimateProgressBar(canAnimate: Boolean) =
        viewModelScope.launch {
            canAnimateProgressBarState.emit(canAnimate)
        }

    // Each page is reported to analytics only once until the tracked pages are cleared
    fun trackPage(currentPage: Int, isIMUSupported: Boolean) {
        val pageName = getPageName(currentPage, isIMUSupported)
        // add returns false for a name already in the set, which blocks repeat tracking. An
        // out-of-range page's empty name is also tracked, once.
        if (trackedPages.add(pageName)) {
            AnalyticsTracker.trackPage(pageName)
        }
    }

    /**
     * The view model is passed in explicitly because these helpers live in the companion rather
     * than the instance.
     */
    companion object {
        private fun fetchMouthMapScores(
            taskHandler: TaskHandler,
            firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
            data: Any?
        ) {
            // A null result ends the chain with no summary built. Any non-null result must be a
            // Session for the cast to succeed.
            data?.let { baselineSession ->
                baselineSession as Session
                taskHandler.mouthMapScoreContainerHelper
                    .getMouthMapPacketsBySessionId(baselineSession.id.toInt(),
                        { _, data ->
                            filterMouthMapScores(
                                firstBrushingSummaryViewModel, baselineSession, data
                            )
                        }, firstBrushingSummaryViewModel.contentResolver)
            }
        }

        private fun filterMouthMapScores(
            firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel,
            baselineSession: Session,
            data: Any?
        ) {
            data?.let {
                // filterIsInstance drops elements that are not MouthMapScores. If none remain, the
                // list is empty and the duration-only fallback is used.
                it as ArrayList<*>
                firstBrushingSummaryViewModel.summarizeBaselineSession(
                    baselineSession,
                    it.filterIsInstance<MouthMapScores>()
                )
            }
        }
    }
}
