/*
 * Turns three pipe-separated strings (coverage, pressure and scrubbing per sub-segment) into a
 * list of mouth-map scores when the object is built, then derives average pressure and scrubbing
 * values. The init block has a fixed order: parse into entries for sub-segments 0 through 16,
 * optionally adjust chewing scores by score version, drop the entry whose index equals the
 * undefined sub-segment ordinal, then average. Averages come from the sub-segment list when
 * coverage data exists, otherwise from the offline summary's upper and lower values. The remaining
 * methods classify the session from its purpose, its coverage scores or a temporary Session.
 */
package com.philips.cdp.ohc.utility.datamodel.model

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScoresCalculator
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary
import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants
import java.util.TreeMap

data class SessionDataWithSummary(
    val primaryId: Long,
    val sessionId: Long,
    var purpose: Int,
    var brushingStartTime: Long,
    var duration: Int,
    val rfId: String?,
    val pressureCount: Int,
    val sessionTimeStamp: Long,
    val downTime: Int,
    val mouthMapScoreVersion: Int,
    val offlineSessionSummary: OfflineSessionSummary?,
    private val allCoverage: String?,
    private val allPressure: String?,
    private val allScrubbing: String?,
    val timeZone: String? = null
) {

    /**
     * Stays 0 when neither coverage nor an offline summary exists, so hasAppliedPressure then
     * returns true (0 < 0.9).
     */
    var pressureAvg = 0f
    /**
     * Stays -1 under the same conditions, which also falls below the scrubbing threshold.
     */
    var scrubbingAvg = -1f

    var allSubSegmentScore: ArrayList<MouthMapScores> = ArrayList()

    init {
        logI("offlineSessionSummary: ${offlineSessionSummary?.toString()}")
        createMouthMapScore()

        // The chewing adjustment sees the full list, including the undefined entry, because
        // filtering happens after it.
        if (PelveRixScoresCalculator.canAdjustChewingSubSegmentScores(mouthMapScoreVersion))
            adjustSubsegmentScoreForChewing()

        filterNonUndefinedSegments()
        // Averaging runs last, so the undefined sub-segment never contributes to the sums.
        calculateAvgScore()
    }

    private fun adjustSubsegmentScoreForChewing() {
        val adjustedList = PelveRixScoresCalculator.adjustChewingSubSegmentScores(allSubSegmentScore)
        allSubSegmentScore.clear()
        allSubSegmentScore.addAll(adjustedList)
    }

    /**
     * The path is chosen only by whether coverage is non-null, even if pressure or scrubbing
     * strings are null.
     */
    private fun calculateAvgScore() {
        if (allCoverage != null) {
            logI("calculateAvgScore: calculateOnlineSessionAvgScore >> ")
            calculateOnlineSessionAvgScore()
        } else {
            logI("offlineSessionSummary: calculateOfflineSessionSummaryAvgScore >> ")
            calculateOfflineSessionSummaryAvgScore()
        }
        logI("offlineSessionSummary: Final AVG score >> pressureAvg : $pressureAvg, scrubbingAvg: $scrubbingAvg\n\n")

    }

    private fun calculateOfflineSessionSummaryAvgScore() {
        // With no summary, both averages keep their field defaults.
        offlineSessionSummary?.let { summary ->
            scrubbingAvg = (summary.scrubbingUpper + summary.scrubbingLower) / 2f
            pressureAvg = (summary.pressureUpper + summary.pressureLower) / 2f
        }
    }

    private fun calculateOnlineSessionAvgScore() {
        var sum = 0f
        // A score of -1 marks a missing value and is left out of the sum.
        allSubSegmentScore.filter { it.pressureScore > -1f }
            .forEach {
                sum += it.pressureScore
            }

        var sumScrubbing = 0f
        allSubSegmentScore.filter { it.scrubbingScore > -1f }
            .forEach {
                sumScrubbing += it.scrubbingScore
            }
        // The divisor is fixed at 16, not the count of valid entries: twelve pressure scores of
        // 0.8 give 9.6 / 16 = 0.6.
        pressureAvg = sum / MAX_SUB_SEGMENT_CONSIDERED
        scrubbingAvg = sumScrubbing / MAX_SUB_SEGMENT_CONSIDERED
    }

    private fun createMouthMapScore() {
        val mCoverage = getSplitData(allCoverage)
        val mPressure = getSplitData(allPressure)
        val mScrubbing = getSplitData(allScrubbing)
        // Absent keys return null from the map and become -1, so every index from 0 to 16 gets an
        // entry.
        for (i in 0..16) {
            allSubSegmentScore.add(MouthMapScores().apply {
                subSegment = i
                sessionId = this@SessionDataWithSummary.sessionId
                locationScore = mCoverage[i]?.toFloat() ?: -1f
                pressureScore = mPressure[i]?.toFloat() ?: -1f
                scrubbingScore = mScrubbing[i]?.toFloat() ?: -1f
            })
        }
    }

    private fun filterNonUndefinedSegments() {
        val sub = allSubSegmentScore.filter {
            it.subSegment != WatsonAnalysisConstants.WatsonSubSegment.UNDEFINED.ordinal
        }
        allSubSegmentScore.clear()
        allSubSegmentScore.addAll(sub)
    }

    // Parses "subSegment,value|subSegment,value|..." into a map sorted by sub-segment.
    private fun getSplitData(data: String?): TreeMap<Int, Float> {
        // A null string yields an empty map; a repeated sub-segment key overwrites the earlier
        // value.
        val splitData: List<String?>? = data?.split("|")
        val dataMap: TreeMap<Int, Float> = TreeMap<Int, Float>()

        if (splitData != null) {
            for (i in splitData.indices) {
                val str: List<String> = splitData[i]!!.split(",")

                if (str.isNotEmpty())
                    // Each piece must have the form number, comma, number, or the conversion
                    // throws.
                    dataMap[str[0].toInt()] = str[1].toFloat()
            }
        }
        return dataMap

    }

    /**
     * True when the average is below the threshold, for example 0.6 < 0.9.
     */
    fun hasAppliedPressure(threshold: Float = GOOD_PRESSURE_AVG_THRESHOLD): Boolean = pressureAvg < threshold

    fun hasAppliedScrubbing(threshold: Float = GOOD_SCRUBBING_AVG_THRESHOLD): Boolean = scrubbingAvg < threshold

    private fun logI(message: String) {
        TuscanyLog.i(
            TAG,
            "SessionId : $sessionId $message"
        )
    }

    /**
     * Reparses the strings on each call; only keys 1 to 12 are kept and missing values default to
     * 0 rather than -1.
     */
    fun getAllValues(): TreeMap<Int, MouthScore> {
        val mCoverage = getSplitData(allCoverage)
        val mPressure = getSplitData(allPressure)
        val mScrubbing: TreeMap<Int, Float> = getSplitData(allScrubbing)

        val mAllMouthMapData = TreeMap<Int, MouthScore>()
        for (i in 1..12) {
            mAllMouthMapData[i] = MouthScore()
            mAllMouthMapData[i]?.coverage = mCoverage.get(i) ?: 0f
            mAllMouthMapData[i]?.pressure = mPressure.get(i) ?: 0f
            mAllMouthMapData[i]?.scrubbing = mScrubbing.get(i) ?: 0f
        }
        return mAllMouthMapData
    }

    fun getOnly12SubSegmentData(): List<MouthMapScores> {
       return allSubSegmentScore.filter { it.subSegment in 1..12 }
    }

    /**
     * Counts sub-segments 1 to 12 whose location score, rounded to one place, is at least 0.6;
     * nine qualifying out of twelve is enough.
     */
    fun isGoodCoverageSession(): Boolean {
        return getOnly12SubSegmentData()
            .filter { with(Utils) { it.locationScore.round(1) } >= SCORE_THRESHOLD }
            .size >= goodCoverageThreshold
    }

    class MouthScore {
        var coverage = 0f
        var pressure = 0f
        var scrubbing = 0f
    }

    fun isImuDataInvalid(): Boolean {
        // After init the first entry's location is -1 when the coverage string lacked that
        // sub-segment or was null.
        return allSubSegmentScore.isNullOrEmpty() || allSubSegmentScore[0].locationScore == -1f
    }

    fun isManualSession(): Boolean = purpose == 3

    /**
     * Builds a temporary Session with empty source type and brushing mode and delegates the
     * decision to isTongueClean.
     */
    fun isNonRfTongueCareSession(): Boolean = Session().apply {
        downwardTime = downTime
        duration = this@SessionDataWithSummary.duration
        bhSerialNumber = rfId
        sourceType = ""
        brushingMode = ""
    }.isTongueClean()

    fun isOfflineSession(): Boolean = purpose == 2

    /**
     * Matches the test that selects list-based averaging in calculateAvgScore.
     */
    fun sessionHasIMUData(): Boolean = allCoverage != null

    fun sessionHasSummaryData(): Boolean = offlineSessionSummary != null

    companion object {
        private const val TAG = "SessionDataWithSummary"

        const val GOOD_PRESSURE_AVG_THRESHOLD = 0.9f
        private const val GOOD_SCRUBBING_AVG_THRESHOLD = 0.9f

        const val SCORE_THRESHOLD = 0.6f
        const val goodCoverageThreshold = 9

        private const val MAX_SUB_SEGMENT_CONSIDERED = 16
    }
}
