/*
 * Builds analytics events for the brushing progress screens and forwards them to AnalyticsTracker,
 * either as one key-value pair or as a context map.
 */
package brushing.analytics

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import java.util.HashMap

object BrushingAnalytics {

    /**
     * Index 0 gives "week" and 1 gives "month"; every other index, including negative ones, falls
     * through to "year".
     */
    fun getGranularityForTab(currentTabIndex: Int): String {
        return when (currentTabIndex) {
            0 -> "week"
            1 -> "month"
            else -> "year"
        }
    }

    fun trackAction(actionName: String?, mapKey: String?, mapValue: String?) {
        AnalyticsTracker.trackAction(actionName, mapKey, mapValue)
    }

    fun trackActionWithContext(
        actionName: String,
        contextData: Map<String, String>?
    ) {
        AnalyticsTracker.trackAction(actionName, contextData)
    }

    /**
     * The map always carries pageName and a fixed "week" granularity. Each feedback key is added
     * only when its field is non-null, so an all-null AverageScore sends just those two entries.
     */
    fun trackAverageScore(averageScore: AverageScore) {
        val map: MutableMap<String, String> = HashMap()
        map["pageName"] = "Progress"
        map["dateGranularity"] = "week"

        averageScore.scrubbingMessage?.let {
            map["PRBrushingFeedback_Scrubbing"] = it
        }

        averageScore.frequencyScore?.let {
            map["PRBrushingFeedback_Frequency"] = it
        }

        averageScore.duration?.let {
            map["PRBrushingFeedback_Duration"] = it
        }

        averageScore.pressureMessage?.let {
            map["PRBrushingFeedback_Pressure"] = it
        }

        trackActionWithContext("sendData", map)
    }
}
