package animations

import androidx.compose.animation.core.Transition

/**
 * A show/hide animation: the boolean transition that is seeked between hidden and shown, and the
 * transition of the content it animates, when there is one.
 */
class TransitionAnimation(
    private val transitionBoolean: Transition<Boolean>,
    private val transition: Transition<Any>?,
) {
    fun transitionBoolean(): Transition<Boolean> = transitionBoolean

    fun transition(): Transition<Any>? = transition
}
