package animations

import androidx.compose.animation.core.InfiniteTransition

/**
 * An infinite transition and the animations it repeats.
 */
class InfiniteTransitionAnimation(private val transition: InfiniteTransition) {
    fun transition(): InfiniteTransition = transition
}
