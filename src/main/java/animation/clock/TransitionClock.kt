/*
 * Drives a boolean transition by play time. The starting state is read from the transition's
 * current boolean, and updatePlayTime seeks to a given time with a target pair chosen from that
 * state.
 */
package animation.clock

import animations.TransitionAnimation
import states.TransitionState

class TransitionClock(private val animation: TransitionAnimation) :
    AnimationClock<TransitionAnimation, TransitionState> {

    /**
     * currentState is assigned only here, so every updatePlayTime call uses the state read at
     * construction.
     */
    private var currentState: TransitionState = if (animation.transitionBoolean().currentState) {
        TransitionState.Target
    } else {
        TransitionState.Initial
    }
    private var playTimeNanos: Long = 0L

    fun getAnimation(): TransitionAnimation {
        return animation
    }

    override fun getDurationNanos(): Long {
        // A missing transition gives 0; otherwise nanoseconds become milliseconds, rounded up.
        return animation.transition()?.let { nanosToMs(it.totalDurationNanos) } ?: 0L
    }

    fun getCurrentState(): TransitionState {
        return currentState
    }

    /**
     * Stores the play time, then passes the target pair for the current state, together with that
     * time, to seek.
     */
    fun updatePlayTime(animationTimeNanos: Long) {
        this@TransitionClock.playTimeNanos = animationTimeNanos
        val (target, useUserData) = getTargetStatePair(this@TransitionClock.getCurrentState())
        animation.transitionBoolean().setPlaytimeAfterInitialAndTargetStateEstablished(target, useUserData, animationTimeNanos)
    }

    /**
     * Initial gives (false, true) and Target gives (true, false); the first value is the target
     * and the second is passed as useUserData.
     */
    private fun getTargetStatePair(state: TransitionState): Pair<Boolean, Boolean> =
        if (state == TransitionState.Initial) {
            false to true
        } else {
            true to false
        }
}
