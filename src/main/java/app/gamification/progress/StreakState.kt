/*
 * Sealed streak state; Undefined uses streakCount -1, not zero.
 */
package app.gamification.progress

sealed class StreakState(
    val id: Int,
    val streakCount: Long,
) {
    data object Undefined : StreakState(0, -1)
}
