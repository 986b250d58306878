/*
 * Keeps one shared set of Logger delegates; adding an equal logger twice stores it once.
 */
package app.log

import logging.Logger

object LoggerRegistry {

    private val delegateSet = mutableSetOf<Logger>()

    @Suppress("unused")
    fun addDelegate(loggerDelegate: Logger) {
        delegateSet.add(loggerDelegate)
    }

    val delegates
        get() = delegateSet
}
