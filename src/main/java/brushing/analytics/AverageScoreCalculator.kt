/*
 * Turns a list of week-view donut items into one AverageScore. Time and frequency items give their
 * value, pressure and scrubbing items give a color label, and any other donut type only writes a
 * log line.
 */
package brushing.analytics

import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewModelColors
import com.philips.cdp.ohc.utility.log.TuscanyLog

class AverageScoreCalculator {
    companion object {

        /**
         * The when has no else branch, so it compiles only while it names every
         * WeekViewModelColors value; adding a color means adding a label here.
         */
        private fun colorToLabel(progressColor: WeekViewModelColors): String = when (progressColor) {
            WeekViewModelColors.GREEN -> "good"
            WeekViewModelColors.AMBER -> "bad"
        }

        /**
         * Items are applied in list order, so when two items share a donut type the later one
         * overwrites the earlier; an empty list returns an AverageScore whose fields are all null.
         */
        fun calculateAverageScore(item: ArrayList<WeekViewItem>): AverageScore {
            val averageScore = AverageScore()
            for (element in item) {
                when (element.donutType) {
                    DonutType.TIME -> {
                        averageScore.duration = element.value
                    }
                    // For example a value of "4" is sent as "4.0", while "4.5" or "10" pass
                    // through unchanged.
                    DonutType.FREQUENCY -> {
                        // Single-character values get a ".0" suffix
                        averageScore.frequencyScore =
                            if (element.value.toString().length == 1) "${element.value}.0"
                            else element.value
                    }
                    DonutType.PRESSURE -> {
                        averageScore.pressureMessage = colorToLabel(element.color)
                    }
                    DonutType.SCRUBBING -> {
                        averageScore.scrubbingMessage = colorToLabel(element.color)
                    }
                    else -> TuscanyLog.i(
                        "RegularUseAnalyticsUtil",
                        "populateAverageScore: $item"
                    )
                }
            }
            return averageScore
        }
    }
}
