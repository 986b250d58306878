package logging

import app.logging.LoggerRegistry

/**
 * Log of the shared backend module: each message goes, as a debug message under its tag, to every
 * logger registered with LoggerRegistry; with none registered it is dropped.
 */
object AppLogger {
    fun log(tag: String, message: String) {
        LoggerRegistry.getDelegates().forEach { it.debug(tag, message) }
    }

    fun d(tag: String, message: String) {
        log(tag, message)
    }

    fun debug(tag: String, message: String) {
        log(tag, message)
    }
}
