package streaks.model

/**
 * Longest streak data
 */
data class LongestStreakData(
    // Rule for which longest streak data was calculated
    val ruleId: String,
    // Longest Streak's start date
    val longStreakStartDate: Long?,
    // Longest Streak's end date
    val longStreakEndDate: Long?,
    // Longest streak day count
    val longStreakCount: Long,
    // Longest streak purge count
    val longStreakPurgeCount: Long,
    // Current steak's start date
    val currentStreakStartDate: Long?,
    // Current streak's end date
    val currentStreakEndDate: Long?,
    // Current streak day count
    val currentStreakCount: Long,
    // current streak purge count
    val currentStreakPurgeCount: Long,
    // total count
    val totalCount: Long,
    // date for which streak calculation is performed
    val captureDate: Long,
    var cloudSyncStatus: CloudSync = CloudSync(),
    val lastModified: Long,
    val version: Long,
    // flag to calculate longest steak for particular rule
    val stale: Boolean = true
)
