package startup

import threading.ThreadChecker
import threading.ThreadGuard

/**
 * Runs when the Bluetooth layer is initialised with a new internal dispatcher, so the thread
 * guards bind again to the threads of that dispatcher.
 */
object StartupHook {

    fun onStartup() {
        ThreadGuard.reset()
        ThreadChecker.reset()
    }
}
