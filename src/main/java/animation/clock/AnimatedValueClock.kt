/*
 * Wraps an AnimatedValue and reports the length of its transition, turning the transition's total
 * nanoseconds into milliseconds and rounding any remainder up.
 */
package animation.clock

import animations.AnimatedValue
import states.ValueState

class AnimatedValueClock<T>(private val animation: AnimatedValue<T>) :
    AnimationClock<AnimatedValue<T>, ValueState<T>> {
    private var state = ValueState(animation.transition().currentState, animation.transition().targetState)

    fun getAnimation(): AnimatedValue<T> {
        return animation
    }

    override fun getDurationNanos(): Long {
        return nanosToMs(animation.transition().totalDurationNanos)
    }
}
