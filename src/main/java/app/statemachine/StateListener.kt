package app.statemachine

/**
 * A state machine state listener.
 */
fun interface StateListener<T : ConnectivityState<*, *>> {
    /**
     * This gets notified each time the current state changes.
     *
     * @param oldState The old state.
     * @param newState The new state.
     */
    fun onStateChanged(oldState: T?, newState: T?)
}
