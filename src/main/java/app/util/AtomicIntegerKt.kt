/*
 * AtomicInteger extensions that step the value by one through addAndGet and return the new value.
 */
@file:JvmMultifileClass
@file:JvmName("AtomicIntegerKt")

package app.util

import java.util.concurrent.atomic.AtomicInteger

fun AtomicInteger.decrementAndGet(): Int {
    return addAndGet(-1)
}

fun AtomicInteger.incrementAndGet(): Int {
    return addAndGet(1)
}
