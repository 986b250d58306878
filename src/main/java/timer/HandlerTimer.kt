package timer

import android.os.Handler

/**
 * An implementation of [Timer] that uses [Handler] to manage the execution of tasks.
 *
 * This class allows scheduling of a task to run after a specified delay. It uses a shared [Handler]
 * instance to post the task. The [HandlerTimer] can be started and canceled, and it supports
 * setting a shared [Handler] for all instances.
 *
 * ### Usage:
 *
 * To use [HandlerTimer], call the `start()` method to begin the execution of the scheduled task, and
 * call `cancel()` to cancel it before it runs.
 *
 * ### Example:
 * ```
 * val myTask = Runnable { /* task to execute */ }
 * val timer = HandlerTimer.create(myTask, delayInMillis = 1000)
 * timer.start()
 * ..........
 * timer.cancel() // This will cancel the task before it executes.
 * ```
 *
 * ### Handler Setup:
 * Before using [HandlerTimer], a [Handler] must be provided via
 * [HandlerTimer.setSharedHandler]. Each instance uses the handler that is set when it is created.
 *
 * ### Timer Interface:
 * This class implements the [Timer] interface, which provides the `start()` and `cancel()` methods
 * for controlling the timer's life cycle.
 *
 * @constructor
 * Creates a new [HandlerTimer] instance with the provided [task] and delay in milliseconds.
 *
 * @param task The [Runnable] to execute once the time delay has elapsed.
 * @param delayInMillis The delay in milliseconds before the task is executed.
 *
 * @see Timer
 */
open class HandlerTimer(
    task: Runnable,
    private val delayInMillis: Long,
) : Timer {
    /**
     * The handler is read once here, so a later setSharedHandler call does not affect this
     * instance. If it is null, start and cancel do nothing.
     */
    private val handler = getSharedHandler()

    // Cancels this timer, then runs the given task.
    private val task = Runnable {
        // Cancel runs first, so the task can call start() again to re-arm the timer without the
        // old state getting in the way.
        cancel()
        task.run()
    }
    /**
     * -1 marks "not set" for both fields. cancel() resets them to -1.
     */
    private var startTime: Long = -1L
    private var pendingDelay: Long = -1L

    private fun schedule() {
        startTime = now()
        if (!isPending()) {
            // Not pending: schedule with the configured delay.
            pendingDelay = delayInMillis
        }
        // With a null handler nothing is posted and the task never runs.
        handler?.postDelayed(task, pendingDelay)
        pendingDelay = -1L // no longer pending: cancel() is enough to stop it.
    }

    private fun removeCallbacks() {
        handler?.removeCallbacks(task)
    }

    private fun isPending() = pendingDelay != -1L

    override fun start() {
        // Any earlier post is removed first. Calling start() on a running timer restarts the full
        // delay instead of queuing the task twice.
        removeCallbacks()
        schedule()
    }

    override fun cancel() {
        startTime = -1L
        pendingDelay = -1L
        removeCallbacks()
    }

    /**
     * Open, so a subclass can supply its own clock for startTime.
     */
    open fun now(): Long = System.currentTimeMillis()

    /**
     * Sets and gets the shared [Handler] and creates [HandlerTimer] instances. If no handler is
     * set, a [HandlerTimer] instance will not execute the task.
     */
    companion object {
        /**
         * Shared [Handler] instance used by all [HandlerTimer] instances.
         */
        private var sharedHandler: Handler? = null

        /**
         * Sets the shared [Handler] instance for all [HandlerTimer] instances.
         * This method should be called before creating any [HandlerTimer] instances.
         */
        fun setSharedHandler(handler: Handler?) {
            // This only affects timers created afterwards. Existing instances keep the handler
            // they captured.
            sharedHandler = handler
        }

        /**
         * Returns the shared [Handler] instance.
         */
        fun getSharedHandler() = sharedHandler

        /**
         * Creates a new [HandlerTimer] instance with the provided [task]
         * and delay in milliseconds.
         *
         * Throws if no shared handler is set or if [delayInMillis] is negative.
         */
        fun create(task: Runnable, delayInMillis: Long): Timer {
            // Only create() checks the handler. Calling the constructor directly with no handler
            // gives a timer that never fires.
            if (getSharedHandler() == null) {
                error("Timer internal handler is not set.")
            }
            // Zero is allowed and posts the task with no delay.
            require(delayInMillis >= 0) { "Invalid value for delayInMillis: $delayInMillis" }
            return HandlerTimer(
                task = task,
                delayInMillis = delayInMillis,
            )
        }
    }
}
