/*
 * Handles uncaught exceptions: each throwable is logged with its full stack trace and reported as
 * an ERROR_UNCAUGHT_EXCEPTION tag event carrying the message. It is then handed to the handler
 * that was the default when this instance was built, unless the supplied predicate returns true
 * for it.
 */
package connectivity.logging

import app.tagging.TagEventRegistry
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Arrays

class LoggingExceptionHandler(private val catchAndIgnoreExceptions: (Throwable) -> Boolean) :
    Thread.UncaughtExceptionHandler {
    /**
     * Read once, at construction, so this is whatever default was installed before this handler.
     * If it is null, nothing is forwarded.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val sw = StringWriter()
        throwable.printStackTrace(PrintWriter(sw))
        val message = "Uncaught exception: $throwable\nStack trace: $sw\n"
        // The trace goes out twice: printed in full inside message, and as the string form of the
        // frame array in the separate stack argument.
        val stack = Arrays.toString(throwable.stackTrace)
        ConnectivityLog.logErrorWithStack(
            TAG,
            message,
            stack
        )

        TagEventRegistry.dispatch(
            TagEventComponent.ConnectivityBluetoothAdapter,
            TAG,
            TagEventCode.ERROR_UNCAUGHT_EXCEPTION,
            mapOf("ERROR_MESSAGE" to message)
        )

        // hand over to the previous handler unless the exception is to be swallowed
        if (!catchAndIgnoreExceptions(throwable)) {
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val TAG = "LoggingExceptionHandler"
    }
}
