package app.brushing.sync

/**
 * Data holder for session sync progress
 */
data class OfflineSessionSyncData(
    private val syncedSessionCount: Int,
    private val availableSessionCount: Int,
    val syncStatus: Int
) {
    // Stays at 100 when there are no sessions available
    var percent: Int = 100
        private set

    init {
        recomputePercent()
    }

    private fun recomputePercent() {
        if (availableSessionCount > 0) {
            // Integer division truncates: 2 of 3 synced gives 66. More synced than available gives
            // a value above 100.
            percent = syncedSessionCount * 100 / availableSessionCount
        }
    }

    companion object
}
