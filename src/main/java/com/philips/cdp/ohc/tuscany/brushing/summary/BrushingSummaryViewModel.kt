/*
 * Gives the brushing summary screen values derived from the current session report and forwards
 * screen events to the presenter and to analytics. sessionReport begins as the session manager's
 * brushModeSettings and can be replaced through setSessionReport. Every report-based method reads
 * whichever report is current. Segment queries pick an index list by summary type.
 * getIssueSegments returns the complement of that list within segments 1 to 12, while hasIssues
 * only checks whether the list is non-empty.
 */
package com.philips.cdp.ohc.tuscany.brushing.summary

import androidx.lifecycle.ViewModel
import app.elvivik.support.TuscanyUtils
import app.brushing2.SessionManager2
import app.pelverix.SessionReport
import com.philips.cdp.ohc.tuscany.brushing.summary.popup.PopupType
import com.philips.cdp.ohc.tuscany.coco.plf.PlfPim
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import java.util.Locale

open class BrushingSummaryViewModel(
    private val sessionManager: SessionManager2,
    private val applicationCache: ApplicationCache,
    private val brushingSummaryPresenter: BrushingSummaryPresenter,
    @get:JvmName("sharedPreferencesHelperValue") val sharedPreferencesHelper: SharedPreferencesHelper,
    private val plfPim: PlfPim
) : ViewModel() {

    /**
     * It is set from the session manager at construction. The JvmName annotations keep the
     * property's JVM accessor names from clashing with setSessionReport and the explicit getters
     * below.
     */
    @get:JvmName("sessionReportValue") @set:JvmName("setSessionReportValue") var sessionReport: SessionReport = sessionManager.brushModeSettings
    // Segments 1..12 that are not listed as having issues
    private fun getMissingSegments(subSegmentIssues: List<Int>): IntArray {
        // For example, issue indices [2, 5] yield 1, 3, 4 and 6 through 12, which is ten entries.
        val missingSegments = mutableListOf<Int>()

        for (index in 1..12) {
            if (!subSegmentIssues.contains(index)) {
                missingSegments.add(index)
            }
        }

        return missingSegments.toIntArray()
    }

    private fun getIssuesByType(summaryType: SummaryType): List<Int> {
        // The when has no else branch, so it must cover every SummaryType. A new enum value needs
        // a branch here.
        return when (summaryType) {
            SummaryType.COVERAGE -> {
                sessionReport.locationIndices
            }
            SummaryType.SCRUBBING -> {
                sessionReport.scrubbingIndices
            }
            SummaryType.PRESSURE -> {
                sessionReport.pressureIndices
            }
        }
    }

    /**
     * Each display flag is read under a fixed preference key.
     */
    fun isFlossingDisplayEnabled() = sharedPreferencesHelper.getInterdentalDisplayFlag("flossing_display")

    fun isMouthrinseDisplayEnabled() = sharedPreferencesHelper.getInterdentalDisplayFlag("mouthrinse_display")

    fun isTongueCleanDisplayEnabled() = sharedPreferencesHelper.getInterdentalDisplayFlag("tongueclean_display")

    /**
     * For example, a modeTime of 120 and a remainingDuration of 30 give 90. It is 0 exactly when
     * isAllSegmentsClean is true.
     */
    fun getUnfinishedCount() = sessionReport.modeTime - sessionReport.remainingDuration


    fun indexOfBrushMode(brushingMode: BrushMode.Mode): Int {
        val brushModes = TuscanyUtils.getSupportedBrushModes()
        // Returns -1 when the mode is not in the supported list.
        return brushModes.indexOf(brushingMode)
    }

    fun getFormattedDuration(): String {
        // Splits the duration into minutes and zero-padded seconds; for example, 125 becomes
        // "2:05".
        return String.format(Locale.getDefault(), "%d:%02d", sessionReport.sessionDuration / 60, sessionReport.sessionDuration % 60)
    }

    fun getIssueSegments(summaryType: SummaryType): IntArray {
        val subSegmentIssues = getIssuesByType(summaryType)
        // An empty issue list makes this return all twelve segments.
        return getMissingSegments(subSegmentIssues)
        }

    fun getPlfName() = plfPim.name


    fun getModelNumber(): String {
        // Returns an empty string when the device or its model number is null.
        return applicationCache?.device?.modelNumber ?:""
    }

    fun getSessionManager(): SessionManager2 = sessionManager

    fun getSessionReport2(): SessionReport {
       return sessionReport
    }

    fun getSharedPreferencesHelper(): SharedPreferencesHelper {
        return sharedPreferencesHelper
    }

    fun hasIssues(summaryType: SummaryType) = getIssuesByType(summaryType).isNotEmpty()
    fun isAllSegmentsClean(): Boolean{
        // True only when no time has been consumed against modeTime.
        return sessionReport.remainingDuration == sessionReport.modeTime
    }

    fun onPopupAction(popupActions: PopupType, actionPerformed: Boolean) {
        brushingSummaryPresenter.onPopupAction(popupActions, actionPerformed)
    }

    fun onSummaryTypeSelected(summaryType: SummaryType) {
        SummaryAnalytics.logSummaryView(summaryType)
    }

    fun onCleanComplete(isCompleteClean: Boolean) {
        brushingSummaryPresenter.onCleanComplete(isCompleteClean)
    }

    fun onBatteryLevel(batteryLevel: Int) {
        SummaryAnalytics.logBatteryLevel(batteryLevel)
    }

    fun setSessionReport(sessionReport: SessionReport) {
        this.sessionReport = sessionReport
    }

    fun updateScores() {
        sessionManager.brushModeListener?.let {
            // Logs only when a listener exists and it has scores. The log call reads the scores
            // again through sessionManager.
            if (it.mouthMapScores != null)
            SummaryAnalytics.logMouthMapScores(sessionManager.brushModeListener.mouthMapScores)
        }
    }
}
