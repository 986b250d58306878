package animations

import androidx.compose.animation.core.Transition

/**
 * A value animated by a transition between two states.
 */
class AnimatedValue<T>(private val transition: Transition<T>) {
    fun transition(): Transition<T> = transition
}
