/*
 * Polls a port's properties at a fixed interval on a scheduled executor until it is stopped or a
 * time-to-live passes. start marks the poller running and schedules run at once and then every
 * interval. Each run first checks the deadline, then asks the port for properties and blocks for
 * up to one interval waiting for the callback. Results reach the listener only while running is
 * true, so callbacks that arrive after stop are logged and dropped. When the deadline passes,
 * timeout stops the executor and then tells the listener.
 */
package com.philips.connectivity.condor.core.util

import com.philips.connectivity.condor.core.port.CondorPort
import com.philips.connectivity.condor.core.port.CondorPortProperties
import com.philips.connectivity.condor.core.port.PortResult
import logging2.Logger
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class CondorPoller<P : CondorPortProperties> internal constructor(
    private val port: CondorPort<P>,
    private val executor: ScheduledExecutorService,
    private val intervalMillis: Long,
    timeToLiveMillis: Long,
    private val listener: Listener<P>,
) : Runnable {

    interface Listener<P> {
        fun onProperties(properties: P)
        fun onTimeout()
    }

    /**
     * Supplies its own single-thread executor; stop shuts it down, so once that executor has
     * terminated, start schedules nothing.
     */
    constructor(
        port: CondorPort<P>,
        intervalMillis: Long,
        timeToLiveMillis: Long,
        listener: Listener<P>,
    ) : this(
        port,
        ScheduledThreadPoolExecutor(1),
        intervalMillis,
        timeToLiveMillis,
        listener,
    )

    /**
     * The deadline is fixed at construction, not at start, so time before start counts against the
     * time-to-live: built at 1000 ms with a 5000 ms time-to-live, any run after 6000 ms times out.
     */
    private val expiresAtMillis: Long = currentTime() + timeToLiveMillis
    private var scheduledTask: ScheduledFuture<*>? = null
    /**
     * Written by start and stop on the caller's thread and read inside the port callback, which
     * may run on another thread.
     */
    @Volatile
    private var running = false

    internal open fun currentTime(): Long = System.currentTimeMillis()

    fun start() {
        running = true
        if (!executor.isTerminated) {
            scheduledTask = executor.scheduleAtFixedRate(this, 0L, intervalMillis, TimeUnit.MILLISECONDS)
        }
        Logger.debug(LOG_COMPONENT, TAG, "Started.")
    }

    fun stop() {
        Logger.debug(LOG_COMPONENT, TAG, "Stopping.")
        // shutdownNow drops pending runs and interrupts a run that is blocked on the latch;
        // running is cleared only after the task is cancelled.
        executor.shutdownNow()
        scheduledTask?.cancel(true)
        running = false
        Logger.debug(LOG_COMPONENT, TAG, "Stopped.")
    }

    fun timeout() {
        Logger.debug(LOG_COMPONENT, TAG, "Timing out.")
        stop()
        listener.onTimeout()
        Logger.debug(LOG_COMPONENT, TAG, "Timed out.")
    }

    override fun run() {
        Logger.debug(LOG_COMPONENT, TAG, "run()")
        if (currentTime() > expiresAtMillis) {
            timeout()
            return
        }
        val latch = createLatch()
        port.getProperties { result ->
            if (running) {
                when (result) {
                    is PortResult.Failure -> Logger.errorWithStackTrace(
                        LOG_COMPONENT,
                        TAG,
                        String.format(Locale.US, "getProperties error: [%s], errorData [%s]", result.errorCode, result.errorData),
                    )
                    else -> listener.onProperties(result.properties)
                }
            } else {
                Logger.warn(LOG_COMPONENT, TAG, "getProperties result will be discarded, poller was stopped.")
            }
            latch.countDown()
        }
        try {
            // Waiting at most one interval stops a slow port from holding the single executor
            // thread indefinitely; a callback that arrives late still counts down the latch
            // without effect.
            if (latch.await(intervalMillis, TimeUnit.MILLISECONDS)) {
                Logger.debug(LOG_COMPONENT, TAG, "getProperties succeeded.")
            } else {
                Logger.debug(LOG_COMPONENT, TAG, "getProperties took too long.")
            }
        } catch (exception: InterruptedException) {
            // Restores the interrupt flag, which stop sets when it cancels the task, so the
            // executor can still see it.
            Thread.currentThread().interrupt()
        }
    }

    internal open fun createLatch(): CountDownLatch = CountDownLatch(1)

    companion object {
        private const val LOG_COMPONENT = "ConnectivityCondorCore"
        private const val TAG = "Poller"
    }
}
