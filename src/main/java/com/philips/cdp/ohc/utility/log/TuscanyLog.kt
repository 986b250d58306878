/*
 * Gates every android.util.Log call behind one volatile flag set by enableLogging. While the flag
 * is off, each method returns without formatting or writing anything.
 */
package com.philips.cdp.ohc.utility.log

import android.util.Log

/**
 * The app's log. Nothing is written until enableLogging(true) is called (the Application turns it
 * on for debug builds). A null message is logged as "null".
 */
object TuscanyLog {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on any other.
     */
    @Volatile
    private var loggingEnabled = false

    @JvmStatic
    fun enableLogging(enable: Boolean) {
        loggingEnabled = enable
    }

    @JvmStatic
    fun isLoggingEnabled(): Boolean = loggingEnabled

    @JvmStatic
    fun v(tag: String?, message: String?) {
        if (loggingEnabled) {
            Log.v(tag, message.toString())
        }
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        if (loggingEnabled) {
            Log.d(tag, message.toString())
        }
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        if (loggingEnabled) {
            Log.i(tag, message.toString())
        }
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        if (loggingEnabled) {
            Log.w(tag, message.toString())
        }
    }

    @JvmStatic
    fun w(tag: String?, format: String, vararg args: Any?) {
        if (loggingEnabled) {
            // String.format runs only inside the check, so disabled logging pays no formatting
            // cost. A format that does not match its arguments throws.
            Log.w(tag, String.format(format, *args))
        }
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        if (loggingEnabled) {
            Log.e(tag, message.toString())
        }
    }

    @JvmStatic
    fun e(tag: String?, message: String?, throwable: Throwable?) {
        if (loggingEnabled) {
            Log.e(tag, message.toString(), throwable)
        }
    }

    @JvmStatic
    fun printStackTrace(throwable: Throwable?) {
        // A null throwable is skipped; the full stack trace goes out at error level under the
        // fixed tag TuscanyLog.
        if (loggingEnabled && throwable != null) {
            Log.e("TuscanyLog", Log.getStackTraceString(throwable))
        }
    }
}
