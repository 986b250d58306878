package app.logging

import android.util.Log
import logging.Logger

/**
 * Basic [Logger] which outputs errors to logcat and drops debug messages.
 */
internal class LogcatDelegate : Logger {

    override fun debug(tag: String, message: String) {
        // Nothing.
    }

    override fun error(tag: String, message: String) {
        // Only errors reach logcat, at error priority.
        Log.e(tag, message)
    }
}
