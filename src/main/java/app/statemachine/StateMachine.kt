package app.statemachine

import java.util.concurrent.CopyOnWriteArraySet

/**
 * This is the base object for a state machine implementation.
 */
open class StateMachine<M : StateMachine<M, S>, S : ConnectivityState<S, M>> {
    /**
     * Copy-on-write, so a listener added during a notification loop does not disturb the iteration
     * in progress.
     */
    private val listeners = CopyOnWriteArraySet<StateListener<S>>()

    /**
     * This allows you to inspect the [currentState].
     */
    var currentState: S? = null
        private set

    fun addListener(listener: StateListener<S>) {
        listeners.add(listener)
    }

    fun transitionTo(newState: S?) {
        val previousState = this.currentState
        // Identity check: moving to the same instance is a no-op, so onExit and onEnter never run
        // for a self-transition.
        if (previousState === newState) return

        previousState?.onExit()

        this.currentState = newState

        // Listeners are notified of the current state being changed
        // before the new state is notified that it has been entered.

        listeners.forEach {
            it.onStateChanged(previousState, newState)
        }

        newState?.onEnter()
    }
}
