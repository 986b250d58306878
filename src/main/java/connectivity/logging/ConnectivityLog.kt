/*
 * Passes debug, warning, info, verbose and error-with-stack messages to Logger, each under the
 * fixed component name "ConnectivityBluetoothAdapter" with the caller's tag. @JvmStatic lets Java
 * callers call each function directly on the object.
 */
package connectivity.logging

import logging2.Logger

object ConnectivityLog {
    @JvmStatic
    fun logDebug(tagName: String, message: String) {
        Logger.debug("ConnectivityBluetoothAdapter", tagName, message)
    }

    /**
     * stackTrace defaults to null, so Kotlin callers may omit it.
     */
    @JvmStatic
    fun logErrorWithStack(tagName: String, message: String, stackTrace: String? = null) {
        Logger.errorWithStackTrace("ConnectivityBluetoothAdapter", tagName, message, stackTrace)
    }

    @JvmStatic
    fun logWarning(tagName: String, message: String) {
        Logger.warn("ConnectivityBluetoothAdapter", tagName, message)
    }

    @JvmStatic
    fun logInfo(tagName: String, message: String) {
        Logger.info("ConnectivityBluetoothAdapter", tagName, message)
    }

    @JvmStatic
    fun logVerbose(tagName: String, message: String) {
        Logger.verbose("ConnectivityBluetoothAdapter", tagName, message)
    }
}
