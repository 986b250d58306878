/*
 * Process-wide holder of one listener that wraps each report into a BleEvent and forwards it.
 */
package ble.events

import app.ble.BleLogger

object BleEventReporter {

    /**
     * Each setListener call replaces the previous listener; until one is set, every report is
     * dropped silently.
     */
    private var listener: BleEventListener? = null

    fun setListener(eventListener: BleEventListener) {
        BleLogger.logInfo("BLE_CONNECTIVITY", "register eventListener : $eventListener")
        listener = eventListener
    }

    fun reportError(code: Int, title: String?, desc: String?) {
        listener?.onEvent(BleEvent.error(code, title, desc))
    }

    fun reportLog(title: String, desc: String) {
        listener?.onEvent(BleEvent.log(title, desc))
    }

    fun reportFailure(technicalError: String, explanations: List<String>) {
        listener?.onFailure(technicalError, explanations)
    }

}
