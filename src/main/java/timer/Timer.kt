package timer

/**
 * A one-shot timer: start schedules its task, and a later start restarts the delay. cancel stops
 * it before the task runs.
 */
interface Timer {
    fun start()

    fun cancel()
}
