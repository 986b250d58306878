/*
 * Runs suspending operations one at a time on a single consumer coroutine started at construction,
 * in the order they arrive in the channel. enqueue launches a separate coroutine for each
 * operation, which waits for the given delay and then sends. Operations with different delays can
 * therefore run out of enqueue order. pendingCount and busy let isIdle account for work that is
 * waiting, queued or running.
 */
package com.philips.connectivity.multiplatform.collections

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

public class SerialQueue(dispatcher: CoroutineDispatcher) {
    private val scope = CoroutineScope(dispatcher)
    private val channel = Channel<suspend () -> Any?>(Channel.UNLIMITED)
    private val pendingCount = AtomicInteger(0)
    private val busy = AtomicBoolean(false)

    init {
        scope.launch {
            for (operation in channel) {
                busy.set(true)
                try {
                    operation()
                } catch (e: Exception) {
                    // a failing operation must not stop the queue
                } finally {
                    busy.set(false)
                }
            }
        }
    }

    public val isIdle: Boolean
        get () {
            return channel.isEmpty && pendingCount.get() == 0 && !busy.get()
        }

    public fun enqueue(delayInMilliseconds: Long = 0L, operation: suspend () -> Any?) {
        // drop operations once the channel is closed
        if (channel.isClosedForSend) return

        // Counted before the launch, so isIdle stays false while the operation waits out its
        // delay.
        pendingCount.incrementAndGet()

        scope.launch {
            delay(delayInMilliseconds)
            channel.send(operation)
            pendingCount.decrementAndGet()
        }
    }
}
