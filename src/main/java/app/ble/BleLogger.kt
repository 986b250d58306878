package app.ble

import android.util.Log

/**
 * Logging is off by default. While enabled, a null message throws NullPointerException at the !!
 * check.
 */
public object BleLogger {
    public var enabled: Boolean = false

    public fun logVerbose(tag: String?, message: String?) {
        if(enabled) {
            message!!
        }
    }

    public fun logError(tag: String?, message: String?) {
        if(enabled) {
            message!!
            Log.e(tag, message)
        }
    }

    public fun logInfo(tag: String?, message: String?) {
        if(enabled) {
            message!!
            Log.i(tag, message)
        }
    }

    /** Short form of [logInfo]. */
    public fun i(tag: String?, message: String?) {
        logInfo(tag, message)
    }

    /** Short form of [logInfo]. */
    public fun log(tag: String?, message: String?) {
        logInfo(tag, message)
    }
}
