/*
 * Callbacks for received storage data, a status code and an active session id.
 */
package ble.sync

interface StorageNotificationListener {
    fun onDataReceived(data: ByteArray)

    fun onSacpStatus(sacpStatus: Int)

    fun onActiveSession(activeSessionId: Int)
}
