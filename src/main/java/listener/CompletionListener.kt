package listener

/**
 * A pending piece of work whose completion is awaited; cancel stops the wait.
 */
interface CompletionListener {
    fun cancel()
}
