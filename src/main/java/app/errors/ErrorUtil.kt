/*
 * Provides fail, which always throws IllegalStateException with the given or default message.
 */
package app.errors

import action.Action
import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<Action<*>, Any>()

fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
