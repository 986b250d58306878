/*
 * Forwards log messages at four levels to one shared LoggingInterface; until setLogger supplies
 * one, or after it is given null, every log call does nothing.
 */
package analytics.tracking

import com.philips.platform.appinfra.logging.LoggingInterface

object AppLogger {

    private var loggingInterface: LoggingInterface? = null

    fun setLogger(logger: LoggingInterface?) {
        loggingInterface = logger
    }

    fun logVerbose(tag: String?, msg: String?) {
        loggingInterface?.log(LoggingInterface.LogLevel.VERBOSE, tag, msg)
    }

    fun logDebug(tag: String?, msg: String?) {
        loggingInterface?.log(LoggingInterface.LogLevel.DEBUG, tag, msg)
    }

    fun logInfo(tag: String?, msg: String?) {
        loggingInterface?.log(LoggingInterface.LogLevel.INFO, tag, msg)
    }

    fun logError(tag: String?, msg: String?) {
        loggingInterface?.log(LoggingInterface.LogLevel.ERROR, tag, msg)
    }
}
