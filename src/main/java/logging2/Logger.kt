/*
 * Central logging entry point: the companion object holds a set of sinks and passes each message
 * to every one of them with the current time. The level helpers only pick a LogLevel and call log,
 * and error goes through errorWithStackTrace with no trace. Nothing is buffered, so messages
 * logged before a sink is added, or with no sinks at all, are lost.
 */
package logging2

import com.philips.connectivity.logging.LogLevel
import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import kotlin.time.Clock

abstract class Logger {
    companion object LogDispatcher {
        /**
         * Being a set, adding the same sink again does not make it write each message twice.
         */
        private var sinks = SynchronizedSet<LogSink>()

        fun addSink(delegate: LogSink) {
            sinks.add(delegate)
        }

        fun trace(componentName: String, tagName: String, message: String) {
            log(LogLevel.TRACE, componentName, tagName, message)
        }

        fun verbose(componentName: String, tagName: String, message: String) {
            log(LogLevel.VERBOSE, componentName, tagName, message)
        }

        @JvmStatic
        fun debug(componentName: String, tagName: String, message: String) {
            log(LogLevel.DEBUG, componentName, tagName, message)
        }

        @JvmStatic
        fun info(componentName: String, tagName: String, message: String) {
            log(LogLevel.INFO, componentName, tagName, message)
        }

        @JvmStatic
        fun warn(componentName: String, tagName: String, message: String) {
            log(LogLevel.WARN, componentName, tagName, message)
        }

        @JvmStatic
        fun error(componentName: String, tagName: String, message: String) {
            errorWithStackTrace(componentName, tagName, message)
        }

        fun errorWithStackTrace(componentName: String, tagName: String, message: String, stackTrace: String? = null) {
            log(LogLevel.ERROR, componentName, tagName, message, stackTrace)
        }

        fun log(logLevel: LogLevel, componentName: String, tagName: String, message: String, stackTrace: String? = null) {
            for (sink in sinks) {
                // The time is read separately for each sink, so sinks may record slightly
                // different timestamps for one message.
                sink.write(logLevel, componentName, tagName, message, stackTrace, Clock.System.now().toEpochMilliseconds())
            }
        }
    }
}
