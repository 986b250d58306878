/*
 * Receives each dispatched log entry, with its epoch-millisecond timestamp, for output.
 */
package logging2

import com.philips.connectivity.logging.LogLevel

interface LogSink {
    fun write(logLevel: LogLevel, componentName: String, tagName: String, logMessage: String, stackTrace : String? , timestamp: Long)
}
