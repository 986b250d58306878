/*
 * Turns a list of Watson results into 17 per-subsegment MouthMapScores, all built once in the
 * constructor. initializeScoreList creates one entry per subsegment index. getScoreForSubSegments
 * then tallies the results per subsegment and writes pressure, scrubbing and location scores into
 * those entries. The companion adds post-processing for such a list: adjustChewingSubSegmentScores
 * moves two thirds of each quadrant's chewing location score onto its outer and inner subsegments,
 * adjustLocationScoreThreshold caps a location score at 1, and canAdjustChewingSubSegmentScores
 * gates the chewing step on a score version.
 */
package com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores

import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants

/**
 * A null result list is allowed and gives the default scores in every entry.
 */
class PelveRixScoresCalculator(private val watsonResults: List<WatsonResult>?) {
    /**
     * Filled by init with one entry per subsegment, where entry i has subSegment i. It is declared
     * above the init block, and Kotlin runs property initializers and init blocks in source order,
     * so the list exists before init uses it.
     */
    val mouthMapScores: ArrayList<MouthMapScores> = ArrayList()

    /**
     * Adds one result to the running tallies at its subSegment index: one more hit, plus its
     * pressure and scrubbing values. subSegment must lie in 0 until MAX_SUB_SEGMENTS or the array
     * access throws.
     */
    private fun calculateCountForWatsonResult(locationCount: IntArray, pressureCount: IntArray, scrubbingCount: IntArray, watsonResult: WatsonResult) {
        val subSegment = watsonResult.subSegment
        locationCount[subSegment]++
        pressureCount[subSegment] = pressureCount[subSegment] + watsonResult.pressure
        scrubbingCount[subSegment] = scrubbingCount[subSegment] + watsonResult.scrubbing
    }

    private fun getScoreForSubSegments() {
        // Array indices correspond to WatsonAnalysisConstants.WatsonSubSegment values (0-16)
        val locationCount = IntArray(MAX_SUB_SEGMENTS)
        val pressureCount = IntArray(MAX_SUB_SEGMENTS)
        val scrubbingCount = IntArray(MAX_SUB_SEGMENTS)
        // A null watsonResults skips the tally and leaves every count at zero, so each entry gets
        // the defaults below.
        watsonResults?.indices?.forEach {
            calculateCountForWatsonResult(locationCount, pressureCount, scrubbingCount, watsonResults[it])
        }
        for (index in 0 until MAX_SUB_SEGMENTS) {
            val mouthMapScore = mouthMapScores[index]
            val count = locationCount[index]
            // A subsegment with no results keeps pressure and scrubbing at 1 and location at 0,
            // and this branch also avoids dividing by a zero count.
            if (count == 0) {
                mouthMapScore.pressureScore = SCORE_PRESSURE_DEFAULT
                mouthMapScore.scrubbingScore = SCORE_SCRUBBING_DEFAULT
                mouthMapScore.locationScore = SCORE_LOCATION_DEFAULT
            } else {
                // Each score is 1 minus the mean value per result; for example, 155 results whose
                // pressure sums to 31 give pressureScore 1 - 31/155 = 0.8.
                mouthMapScore.pressureScore = SCORE_PRESSURE_DEFAULT - (pressureCount[index].toFloat() / count.toFloat())
                mouthMapScore.scrubbingScore = SCORE_SCRUBBING_DEFAULT - (scrubbingCount[index].toFloat() / count.toFloat())
                // The Int count is divided by a Float, so the result is not truncated: 155 hits
                // give 155/310 = 0.5. More than 310 hits give a value above 1, which
                // adjustLocationScoreThreshold can clamp.
                mouthMapScore.locationScore = count / MAX_PACKETS_PER_SUBSEGMENT
            }
        }
    }

    private fun initializeScoreList() {
        // Pre-allocate array with MAX_SUB_SEGMENTS entries, indices correspond to WatsonSubSegment values
        for (i in 0 until MAX_SUB_SEGMENTS) {
            val mouthMapScore = MouthMapScores()
            mouthMapScore.subSegment = i
            mouthMapScores.add(mouthMapScore)
        }
    }

    init {
        // initializeScoreList must run first, because getScoreForSubSegments reads
        // mouthMapScores[index] and would throw on an empty list.
        initializeScoreList()
        getScoreForSubSegments()
    }

    companion object {
        private val TAG = PelveRixScoresCalculator::class.java.simpleName
        private const val SCORE_PRESSURE_DEFAULT = 1f
        private const val SCORE_SCRUBBING_DEFAULT = 1f
        private const val SCORE_LOCATION_DEFAULT = 0f
        private const val SCORE_LOCATION_MAX = 1f
        const val MAX_PACKETS_PER_SUBSEGMENT = 310f
        const val MAX_SUB_SEGMENTS = 17
        private const val SPLIT_AMOUNT = 0.333f
        /**
         * Clamps only from above: 1.2 becomes 1, while values at or below 1, negatives included,
         * pass through unchanged.
         */
        fun adjustLocationScoreThreshold(score: MouthMapScores) {
            val locationScore = score.locationScore
            score.locationScore = if (locationScore > SCORE_LOCATION_MAX) SCORE_LOCATION_MAX else locationScore
        }

        /**
         * Each process* method picks a quadrant's chewing, outer and inner entries by enum
         * ordinal. The list must therefore hold its entries in ordinal order, as
         * initializeScoreList builds them.
         */
        private fun processLowerLeft(mouthMapScores: ArrayList<MouthMapScores>) {
            val scoreChewing = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERLEFT_CHEWING.ordinal]
            val scoreOuter = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERLEFT_OUTER.ordinal]
            val scoreInner = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERLEFT_INNER.ordinal]
            setLocationScoresFromChewing(scoreChewing, scoreOuter, scoreInner)
        }

        private fun processLowerRight(mouthMapScores: ArrayList<MouthMapScores>) {
            val scoreChewing = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERRIGHT_CHEWING.ordinal]
            val scoreOuter = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERRIGHT_OUTER.ordinal]
            val scoreInner = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.LOWERRIGHT_INNER.ordinal]
            setLocationScoresFromChewing(scoreChewing, scoreOuter, scoreInner)
        }

        private fun processUpperLeft(mouthMapScores: ArrayList<MouthMapScores>) {
            val scoreChewing = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERLEFT_CHEWING.ordinal]
            val scoreOuter = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERLEFT_OUTER.ordinal]
            val scoreInner = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERLEFT_INNER.ordinal]
            setLocationScoresFromChewing(scoreChewing, scoreOuter, scoreInner)
        }

        private fun processUpperRight(mouthMapScores: ArrayList<MouthMapScores>) {
            val scoreChewing = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERRIGHT_CHEWING.ordinal]
            val scoreOuter = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERRIGHT_OUTER.ordinal]
            val scoreInner = mouthMapScores[WatsonAnalysisConstants.WatsonSubSegment.UPPERRIGHT_INNER.ordinal]
            setLocationScoresFromChewing(scoreChewing, scoreOuter, scoreInner)
        }

        /**
         * Moves 0.333 of the chewing score to each neighbour and keeps the rest. Chewing 0.6 gives
         * a split of 0.1998, outer and inner each gain 0.1998, and chewing drops to 0.2004, so the
         * quadrant total is unchanged. A zero or negative chewing score is left as it is, and the
         * raised outer and inner values are not clamped here.
         */
        private fun setLocationScoresFromChewing(scoreChewing: MouthMapScores, scoreOuter: MouthMapScores, scoreInner: MouthMapScores) {
            val chewing = scoreChewing.locationScore
            if (chewing > 0) {
                val splitVal = SPLIT_AMOUNT * chewing
                scoreOuter.locationScore += splitVal
                scoreInner.locationScore += splitVal
                scoreChewing.locationScore = chewing - (splitVal * 2)
            }
        }

        /**
         * Each entry is replaced by its copy() before any change, and the copies are what gets
         * returned. The four quadrants touch separate entries, so the order of the process* calls
         * does not change the result.
         */
        fun adjustChewingSubSegmentScores(mouthMapScores: List<MouthMapScores>): List<MouthMapScores> {
            // ArrayList(...) below copies only the list, not its elements, so each process* call
            // mutates the same objects held in mouthMapScoresCopy, and the returned list carries
            // every change.
            val mouthMapScoresCopy = mouthMapScores.map { it.copy() }.toMutableList()

            processUpperRight(ArrayList(mouthMapScoresCopy))
            processUpperLeft(ArrayList(mouthMapScoresCopy))
            processLowerRight(ArrayList(mouthMapScoresCopy))
            processLowerLeft(ArrayList(mouthMapScoresCopy))
            return mouthMapScoresCopy
        }

        /**
         * Version 1 and above enable the chewing adjustment, while 0 and negatives do not. The
         * decision is logged on each call.
         */
        fun canAdjustChewingSubSegmentScores(mmScoreVersion: Int): Boolean {
            val canAdjustChewingSubSegmentScores = mmScoreVersion >= 1
            TuscanyLog.i(TAG, "canAdjustChewingSubSegmentScores:$canAdjustChewingSubSegmentScores")
            return canAdjustChewingSubSegmentScores
        }
    }
}
