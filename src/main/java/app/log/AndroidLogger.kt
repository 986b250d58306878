/*
 * Sends error messages to Android's Log.e under the given tag and drops debug messages.
 */
package app.log

import android.util.Log
import logging.Logger

class AndroidLogger : Logger {
    override fun debug(tag: String, message: String) {
        // Debug messages are discarded.
    }

    override fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
