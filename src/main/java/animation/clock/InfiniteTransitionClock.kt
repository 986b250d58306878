/*
 * Reports a duration for an infinite transition. Each child animation's single iteration, delay
 * included, is measured in nanoseconds. The longest one is turned into milliseconds, rounded up,
 * and the larger of that and the value from maxDuration is returned.
 */
package animation.clock

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteRepeatableSpec
import animations.InfiniteTransitionAnimation
import states.ValueState
import kotlin.math.max

class InfiniteTransitionClock(
    private val animation: InfiniteTransitionAnimation,
    private val maxDuration: () -> Long
) : AnimationClock<InfiniteTransitionAnimation, ValueState<Any>> {
    private var state = ValueState<Any>(0, 0)

    private fun <T, V : AnimationVector> getIterationDurationNanos(state: InfiniteTransition.TransitionAnimationState<T, V>): Long {
        // The cast throws a ClassCastException when a child's spec is not an
        // InfiniteRepeatableSpec.
        val spec = (state.animationSpec as InfiniteRepeatableSpec<T>)
        // A reversed repetition plays the animation forward and back again
        val iterations = if (spec.repeatMode == RepeatMode.Reverse) 2 else 1
        val vectorizedSpec = spec.animation.vectorize(state.typeConverter)
        // Only durationMillis is multiplied by iterations. For example, delayMillis = 300 and
        // durationMillis = 100 under Reverse
        // give 300 + 100 * 2 = 500, which becomes 500,000,000.
        return msToNanos(vectorizedSpec.delayMillis.toLong() + (vectorizedSpec.durationMillis * iterations))
    }

    fun getAnimation(): InfiniteTransitionAnimation {
        return animation
    }

    override fun getDurationNanos(): Long {
        // maxDuration is invoked on every call, so its current value is used each time.
        return max(maxChildDuration, maxDuration.invoke())
    }

    val maxChildDuration: Long
        get() {
            // Starts as null so the first child always becomes the maximum; with no children the
            // result falls back to 0.
            var max: Long? = null
            animation.transition().animations.forEach { child ->
                val current = getIterationDurationNanos(child)
                max?.let {
                    if (it < current) max = current
                } ?: run { max = current }
            }
            // Rounds up, so 500,000,001 nanoseconds become 501 milliseconds.
            return nanosToMs(max ?: 0L)
        }
}
