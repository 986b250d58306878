package streaks.model

/**
 * Rule result as represented in the Streaks database.
 */
data class DatabaseRuleResult(
    var dbId: Long,
    var groupId: String?,
    var ruleId: String,
    var streakStartDate: Long,
    var streakEndDate: Long,
    var resultStatus: Boolean,
    var resultData: String,
    var executeTime: Long,
    var sameDayRuleIdentifier: String,
    var cloudSyncStatus: CloudSync,
    var lastModified: Long,
    var version: Long
)
