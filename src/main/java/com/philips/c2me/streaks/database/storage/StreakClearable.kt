/*
 * Declares a suspending operation that wipes all stored rule data and reports a Boolean.
 */
package com.philips.c2me.streaks.database.storage

interface StreakClearable {
    suspend fun clearAllRuleData(): Boolean
}
