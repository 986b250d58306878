package analytics

/**
 * One named value attached to a performance trace.
 */
data class AnalyticsParam(val name: String, val value: String?)
