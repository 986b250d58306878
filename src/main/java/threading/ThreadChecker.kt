package threading

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger

/**
 * Confines byte streaming to one thread: the first check binds to the calling thread, and a
 * later check from any other thread is reported as an error. reset unbinds it.
 */
object ThreadChecker {

    @Volatile
    private var boundThread: Thread? = null

    fun checkThread() {
        val current = Thread.currentThread()
        val bound = boundThread ?: current.also { boundThread = it }
        if (bound !== current) {
            BluetoothLogger.logError(
                "ThreadChecker",
                "Called on thread [${current.name}], expected [${bound.name}]"
            )
        }
    }

    fun reset() {
        boundThread = null
    }
}
