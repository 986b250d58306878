/*
 * Wraps a ValueAnimation and builds a TargetBasedAnimation from its animation spec, type converter
 * and initial velocity. The duration of that animation is reported in milliseconds, rounded up.
 */
package animation.clock

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TargetBasedAnimation
import animations.ValueAnimation
import states.ValueState

class ValueAnimationClock<T, V : AnimationVector>(private val animation: ValueAnimation<T, V>) :
    AnimationClock<ValueAnimation<T, V>, ValueState<T>> {
    /**
     * Start and end both take the spec's initial value, so the built animation runs from that
     * value to itself.
     */
    private var state = ValueState(animation.spec().initialValue(), animation.spec().initialValue())
    private var currentValue: T = animation.state().value
    /**
     * Declared after state because createVectorizedAnimation reads state.start and state.end
     * during construction.
     */
    private var vectorizedAnimation = createVectorizedAnimation()

    fun getAnimation(): ValueAnimation<T, V> {
        return animation
    }

    fun getState(): ValueState<T> {
        return state
    }

    private fun createVectorizedAnimation(): TargetBasedAnimation<T, V> {
        return TargetBasedAnimation(
            animation.animationSpec(),
            animation.spec().typeConverter(),
            state.start,
            state.end,
            animation.spec().initialVelocity()
        )
    }

    override fun getDurationNanos(): Long {
        return nanosToMs(vectorizedAnimation.durationNanos)
    }
}
