package app.brushing2

/**
 * Called back when the user has answered a paused-session dialog; CountdownState passes its
 * timeout action, which ends the countdown into standby.
 */
fun interface CompletionListener {
    fun onComplete()
}
