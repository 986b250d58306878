/*
 * Holds a retention period as a day count, which may be null.
 */
package com.philips.c2me.streaks.database

internal data class DataRetentionPeriod(
    val days: Long?,
)
