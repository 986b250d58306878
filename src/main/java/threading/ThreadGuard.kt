package threading

import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger

/**
 * Confines the central's state to one thread: the first verify binds the guard to the calling
 * thread, and a later call from any other thread is reported as an error. reset unbinds it.
 */
object ThreadGuard {

    @Volatile
    private var boundThread: Thread? = null

    fun verify() {
        val current = Thread.currentThread()
        val bound = boundThread ?: current.also { boundThread = it }
        if (bound !== current) {
            BluetoothLogger.logError(
                "ThreadGuard",
                "Called on thread [${current.name}], expected [${bound.name}]"
            )
        }
    }

    fun reset() {
        boundThread = null
    }
}
