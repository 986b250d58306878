package animation.clock

private val handlingOptions =
    listOf("TransformOriginInterruptionHandling")

fun msToNanos(timeMs: Long): Long = timeMs * 1000 * 1000

/**
 * Rounds up, so 1 becomes 1, 1,000,001 becomes 2, and 0 stays 0.
 */
fun nanosToMs(timeNs: Long): Long {
    // Make sure that anything in sub-millisecond range
    // is converted to a full millisecond of animation duration.
    return (timeNs + 999999) / (1000 * 1000)
}
