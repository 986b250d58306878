package animation.clock

import androidx.compose.animation.core.e_2
import androidx.compose.animation.core.o1_2
import androidx.compose.animation.core.p_2
import animations.ValueAnimation
import states.ValueState

class ValueAnimationClock<T, V : p_2>(private val animation: ValueAnimation<T, V>) :
    AnimationClock<ValueAnimation<T, V>, ValueState<T>> {
    /**
     * Start and end both begin at the spec's initial value.
     */
    private var state = ValueState(animation.spec().initialValue(), animation.spec().initialValue())
    private var currentValue: T = animation.state().value
    /**
     * Declared after state on purpose: Kotlin runs property initializers in declaration order, and
     * createVectorizedAnimation reads state.start and state.end, so moving this line above state
     * would read an uninitialized state.
     */
    private var vectorizedAnimation = createVectorizedAnimation()

    fun getAnimation(): ValueAnimation<T, V> {
        return animation
    }

    fun getState(): ValueState<T> {
        return state
    }

    private fun createVectorizedAnimation(): o1_2<T, V> {
        return e_2.a(
            animation.animationSpec(),
            animation.spec().typeConverter(),
            state.start,
            state.end,
            animation.spec().initialVelocity()
        )
    }

    override fun getDurationNanos(): Long {
        return nanosToMs(vectorizedAnimation.d())
    }
}
