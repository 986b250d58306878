/*
 * Returns 1 minus count/(duration × 10, or ×100 for purpose 2). For example, 5, 10, 1 gives 0.95;
 * non-positive count or duration gives 1.
 */
package app.elvivik.support

object PressureScoreCalculator {
    fun calculateScore(pressureCount: Int, duration: Int, purpose: Int): Float {
        val multiplier = if (purpose == 2) 100f else 10f
        return if (pressureCount <= 0 || duration <= 0) {
            1f
        } else {
            (1 - pressureCount / (duration * multiplier))
        }
    }
}
