/*
 * Holds one streak result row as read from the database; the reader maps it into a rule result,
 * turning a null sync flag into false.
 */
package com.philips.c2me.streaks.database

data class StreaksData(
    val id: Long,
    val groupID: String?,
    val ruleID: String,
    val streakStartDate: Long,
    val streakEndDate: Long,
    val resultStatus: Boolean,
    val resultData: String,
    val executeTime: Long,
    val sameDayRuleIdentifier: String,
    val cloudSyncStatus: Boolean?,
    val guid: String,
    val lastModified: Long,
    val version: Long,
)
