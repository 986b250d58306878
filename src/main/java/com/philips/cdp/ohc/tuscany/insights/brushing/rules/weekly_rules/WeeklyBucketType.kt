/*
 * Ties each weekly summary bucket to an id string; findByBucketId does an exact, case-sensitive
 * scan of values() and returns null when no id matches.
 */
package com.philips.cdp.ohc.tuscany.insights.brushing.rules.weekly_rules

enum class WeeklyBucketType(private val bucketId: String) {
    FREQUENCY("WeeklySummary_frequency"),
    TIME("WeeklySummary_time"),
    PRESSURE("WeeklySummary_Pressure"),
    SCRUBBING("WeeklySummary_Scrubbing");

    fun getBucketId(): String = bucketId

    companion object lookup {
        fun findByBucketId(bucketId: String): WeeklyBucketType? = WeeklyBucketType.values().find { it.getBucketId() == bucketId }
    }
}
