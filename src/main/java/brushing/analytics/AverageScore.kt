/*
 * Holds the four nullable brushing-feedback strings that AverageScoreCalculator fills and
 * BrushingAnalytics.trackAverageScore reports.
 */
package brushing.analytics

data class AverageScore(
    var scrubbingMessage: String? = null,
    var pressureMessage: String? = null,
    var frequencyScore: String? = null,
    var duration: String? = null
)
