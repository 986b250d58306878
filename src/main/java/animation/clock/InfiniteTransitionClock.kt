package animation.clock

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.j0_2
import androidx.compose.animation.core.p_2
import animations.InfiniteTransitionAnimation
import states.ValueState
import kotlin.math.max

class InfiniteTransitionClock(
    private val animation: InfiniteTransitionAnimation,
    private val maxDuration: () -> Long
) : AnimationClock<InfiniteTransitionAnimation, ValueState<Any>> {
    private var state = ValueState<Any>(0, 0)

    private fun <T, V : p_2> getIterationDurationNanos(state: InfiniteTransition.a_2<T, V>): Long {
        val spec = (state.e() as j0_2<T>)
        // A reversed repetition plays the animation forward and back again
        val iterations = if (spec.g() == RepeatMode.Reverse) 2 else 1
        val vectorizedSpec = spec.f().a(state.s())
        // Only b() is multiplied by iterations. For example, d() = 300 and b() = 100 under Reverse
        // give 300 + 100 * 2 = 500, which becomes 500,000,000.
        return msToNanos(vectorizedSpec.d().toLong() + (vectorizedSpec.b() * iterations))
    }

    fun getAnimation(): InfiniteTransitionAnimation {
        return animation
    }

    /**
     * Takes the larger of the longest child iteration and maxDuration(), and invokes the supplier
     * on every call.
     */
    override fun getDurationNanos(): Long {
        return max(maxChildDuration, maxDuration.invoke())
    }

    /**
     * Recomputed on every read by walking all children; an empty child list gives 0.
     */
    val maxChildDuration: Long
        get() {
            var max: Long? = null
            animation.transition().h().forEach { child ->
                val current = getIterationDurationNanos(child)
                max?.let {
                    if (it < current) max = current
                } ?: run { max = current }
            }
            return nanosToMs(max ?: 0L)
        }
}
