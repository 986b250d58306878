package states

/**
 * The two ends a clock animates a value between.
 */
data class ValueState<T>(val start: T, val end: T)
