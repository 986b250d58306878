package logging

import android.util.Log

/**
 * Untagged messages at info, warning and debug level, written to logcat under one tag.
 */
object MessageLog {

    private const val TAG = "Analytics"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
