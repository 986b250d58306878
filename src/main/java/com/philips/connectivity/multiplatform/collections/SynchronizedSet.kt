/*
 * Supplies the lock by running each action under this instance's monitor.
 */
package com.philips.connectivity.multiplatform.collections

public class SynchronizedSet<E> : AbstractLockedSet<E>() {
    @Synchronized
    override fun <T> runLocked(action: () -> T): T {
        return action()
    }
}
