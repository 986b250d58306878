package animation.clock

/**
 * Drives one kind of animation for the preview tools: the animation it wraps, the state it shows,
 * and how long the animation runs, in milliseconds (rounded up from the animation's nanoseconds).
 */
interface AnimationClock<T, S> {
    fun getDurationNanos(): Long
}
