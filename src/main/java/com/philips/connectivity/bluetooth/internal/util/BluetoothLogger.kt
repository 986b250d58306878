/*
 * Forwards debug, error, info, warning and verbose messages to the shared Logger, tagging each one
 * with the library name from LibraryInfo as well as the caller's own tag.
 */
package com.philips.connectivity.bluetooth.internal.util

import app.bluetooth.LibraryInfo
import logging2.Logger

object BluetoothLogger {

    @JvmStatic
    internal fun logDebug(tagName: String, message: String) {
        Logger.debug(LibraryInfo.libraryName, tagName, message)
    }

    @JvmStatic
    internal fun logError(tagName: String, message: String, stackTrace: String? = null) {
        // The stack trace is optional, and when it is omitted, null is passed on.
        Logger.errorWithStackTrace(LibraryInfo.libraryName, tagName, message, stackTrace)
    }

    @JvmStatic
    internal fun logInfo(tagName: String, message: String) {
        Logger.info(LibraryInfo.libraryName, tagName, message)
    }

    @JvmStatic
    internal fun logWarning(tagName: String, message: String) {
        Logger.warn(LibraryInfo.libraryName, tagName, message)
    }

    @JvmStatic
    internal fun logVerbose(tagName: String, message: String) {
        Logger.verbose(LibraryInfo.libraryName, tagName, message)
    }
}
