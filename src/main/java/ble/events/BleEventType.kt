/*
 * Marks an event as an error or a log entry; BleEvent's flags check which.
 */
package ble.events

sealed class BleEventType {
    data object BLEError : BleEventType()
    data object Log : BleEventType()
}
