/*
 * Maps each brushing summary metric to string resources: a title, a centre text, and one insight
 * text for each behaviour level. Each constant also carries a mutable current level, which starts
 * at GREAT.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve

import com.philips.ohc.sonicpro.R

/**
 * behaviourPattern is a var on enum singletons, so a value set anywhere is shared by every reader
 * in the process until it is set again.
 */
enum class SummaryTypes(val titleResId: Int, val centerTextResId: Int, val greatInsightResId: Int,
                        val goodInsightResId: Int, val fairInsightResId: Int, var behaviourPattern: BehaviourPattern = BehaviourPattern.GREAT) {

        DURATION(
            R.string.PROGRESS_SNIPPET_DURATION, -1,
            R.string.DURATION_GREAT, R.string.DURATION_GOOD, R.string.DURATION_FAIR
        ),

        COVERAGE(
            R.string.COVERAGE, R.string.MISSED_COVERAGE,
            R.string.COVERAGE_GREAT, R.string.COVERAGE_GOOD, R.string.COVERAGE_FAIR
        ),

        SCRUBBING(
            R.string.SCRUBBING, R.string.SCRUBBING_DETECTED,
            R.string.SCRUBBING_GREAT, R.string.SCRUBBING_GOOD, R.string.SCRUBBING_FAIR
        ),

        PRESSURE(
            R.string.PRESSURE, R.string.PRESSURE_DETECTED,
            R.string.PRESSURE_GREAT, R.string.PRESSURE_GOOD, R.string.PRESSURE_FAIR
        );
}
