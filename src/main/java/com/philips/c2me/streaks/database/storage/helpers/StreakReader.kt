/*
 * Declares how streak result queries become rule results, plus a Boolean check used after writes.
 */
package com.philips.c2me.streaks.database.storage.helpers

import app.cash.sqldelight.Query
import com.philips.c2me.streaks.database.StreaksData
import streaks.model.DatabaseRuleResult

interface StreakReader {
    fun readStreaks(data: Query<StreaksData>): List<DatabaseRuleResult>
    fun hasAnyStreak(): Boolean
}
