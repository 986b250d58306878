/*
 * Forwards debug, error, warning and info messages to Logger, each under the fixed TAG and then
 * the caller's tag.
 */
package bribetor

import logging2.Logger

/**
 * BribeTor provides static methods for logging.
 */
object BribeTor {
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        Logger.debug(TAG, tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String, detailedMessage: String? = null) {
        Logger.errorWithStackTrace(TAG, tag, message, detailedMessage)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        Logger.warn(TAG, tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        // Info messages are logged at verbose level, not info.
        Logger.verbose(TAG, tag, message)
    }

    private const val TAG = "ConnectivityCondorBluetooth"
}
