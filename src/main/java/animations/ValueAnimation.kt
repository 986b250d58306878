package animations

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.State

/**
 * An animate*AsState animation: the Animatable behind it, the spec it animates with and the state
 * it exposes.
 */
class ValueAnimation<T, V : AnimationVector>(
    private val animatable: Animatable<T, V>,
    private val animationSpec: AnimationSpec<T>,
    private val state: State<T>,
) {
    private val spec = Spec(animatable)

    fun spec(): Spec<T, V> = spec

    fun state(): State<T> = state

    fun animationSpec(): AnimationSpec<T> = animationSpec

    /**
     * Where the Animatable stands: its current value, converter and velocity.
     */
    class Spec<T, V : AnimationVector>(private val animatable: Animatable<T, V>) {
        fun initialValue(): T = animatable.value

        fun typeConverter(): TwoWayConverter<T, V> = animatable.typeConverter

        fun initialVelocity(): T = animatable.velocity
    }
}
