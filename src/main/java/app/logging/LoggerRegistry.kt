package app.logging

import logging.Logger

/**
 * Registry of [Logger] delegates.
 *
 * Call `LoggerRegistry.addDelegate(...)` with the loggers to register.
 */
object LoggerRegistry {

    /**
     * Set semantics: registering the same logger twice keeps one entry.
     */
    private val delegates: MutableSet<Logger> = mutableSetOf()

    fun addDelegate(loggerDelegate: Logger) {
        delegates.add(loggerDelegate)
    }

    fun getDelegates(): Set<Logger> {
        return delegates
    }

    /**
     * The registered loggers in the order they were added; empty until one is registered.
     */
    val loggers: List<Logger>
        get() = delegates.toList()
}
