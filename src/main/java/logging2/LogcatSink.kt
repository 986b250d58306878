/*
 * Writes log entries to Logcat under a "component:tag" tag, appending any stack trace on a new
 * line; only INFO, WARN and ERROR reach Logcat.
 */
package logging2

import com.philips.connectivity.logging.LogLevel

object LogcatSink : LogSink {
    override fun write(logLevel: LogLevel, componentName: String, tagName: String, logMessage: String, stackTrace: String?, timestamp: Long) {
        // Message "failed" with trace "at X" becomes "failed\nat X".
        val logMessageToUse = if (stackTrace != null) {
            "$logMessage\n$stackTrace"
        } else {
            logMessage
        }

        // Component "Ble" and tag "Scan" give the tag "Ble:Scan".
        val mappedComponentTagName = "$componentName:$tagName"

        when(logLevel) {
            LogLevel.TRACE -> {/* Not written to Logcat. */ }
            LogLevel.VERBOSE -> {/* Not written to Logcat. */}
            LogLevel.DEBUG -> {/* Not written to Logcat. */}
            LogLevel.INFO -> android.util.Log.i(mappedComponentTagName, logMessageToUse)
            LogLevel.WARN -> android.util.Log.w(mappedComponentTagName, logMessageToUse)
            LogLevel.ERROR -> android.util.Log.e(mappedComponentTagName, logMessageToUse)
        }
    }
}
