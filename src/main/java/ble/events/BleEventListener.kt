/*
 * Receives the failure reports and BleEvent objects that BleEventReporter forwards.
 */
package ble.events

interface BleEventListener {

    fun onFailure(technicalError: String, explanations: List<String>)

    fun onEvent(event: BleEvent)
}
