/*
 * Drives a storage GATT service on a peripheral. It declares the service's characteristics, writes
 * single-byte or session-id commands to them, reads session counters, and forwards three kinds of
 * notifications to one StorageNotificationListener. Reads and writes run inside runAsync and
 * answer through callbacks, which mostly fire only on success, while failures are only logged.
 * Notifications reach the listener through the change consumers named in serviceDescription, so
 * registerNotificationListener must store the listener and enable notifications before events
 * arrive. requestSessionIds chains two reads, the latest session id and then the available count,
 * and calls back once with both.
 */
package com.philips.cdp.ohc.cbt.services.storage

import app.ble.BleLogger
import app.ble.BluetoothUtils
import app.bluetooth.advertising.Uuid
import app.device2.readInteger
import app.device2.readShort
import ble.sync.StorageNotificationListener
import ble.sync.StorageService
import bluetooth.services.CharacteristicListener
import bluetooth.services.ServiceDescription
import com.philips.cdp.ohc.cbt.services.CBTServiceHandler
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription

/**
 * Combines the inherited read, write, notification and runAsync helpers of CBTServiceHandler with
 * the StorageService contract that callers use.
 */
class CBTStorageService(peripheral: Peripheral) : CBTServiceHandler(peripheral), StorageService {

    /**
     * The only receiver of notification events, replaced on each registerNotificationListener
     * call. While it is null, the change consumers drop events without any error.
     */
    private var notificationListener: StorageNotificationListener? = null

    override val serviceName: String
        get() = "CBTStorageServiceHandler"

    /**
     * This is a getter, so a fresh ServiceDescription is built on every access. Five
     * characteristics are mandatory and session data is optional. Only active session id, session
     * control and session data have consumers that reach the listener. The other three have no-op
     * consumers and are used only through direct reads or writes.
     */
    override val serviceDescription get() = ServiceDescription(
            uuid = serviceUuid,
            characteristics = setOf(
                    CharacteristicDescription(
                            uuid = latestSessionIdUuid,
                            isMandatory = true,
                            setupSteps = emptySet(),
                            changeConsumer = { _, _, _ -> }
                    ),
                    CharacteristicDescription(
                            uuid = sessionTypeUuid,
                            isMandatory = true,
                            setupSteps = emptySet(),
                            changeConsumer = { _, _, _ -> }
                    ),
                    CharacteristicDescription(
                            uuid = activeSessionIdUuid,
                            isMandatory = true,
                            setupSteps = emptySet(),
                            changeConsumer = onActiveSessionIdChanged()
                    ),
                    CharacteristicDescription(
                            uuid = sessionControlUuid,
                            isMandatory = true,
                            setupSteps = emptySet(),
                            changeConsumer = onSacpChanged()
                    ),
                    CharacteristicDescription(
                            uuid = availableSessionCountUuid,
                            isMandatory = true,
                            setupSteps = emptySet(),
                            changeConsumer = { _, _, _ -> }
                    ),
                    CharacteristicDescription(
                            uuid = sessionDataUuid,
                            isMandatory = false,
                            setupSteps = setOf(),
                            changeConsumer = onSessionDataChanged()
                    )
            )
    )

    override fun registerNotificationListener(storageNotificationListener: StorageNotificationListener) {
        BleLogger.logVerbose(TAG, "$serviceName : enableStorageNotifications()")

        // The listener is stored before any notification is enabled, so an event arriving right
        // after enabling already finds it set.
        notificationListener = storageNotificationListener
        enableCharacteristicNotification(activeSessionIdUuid)
        enableCharacteristicNotification(sessionDataUuid)
        enableCharacteristicNotification(sessionControlUuid)
    }

    /**
     * Turns off the same three notifications that registerNotificationListener turns on, but
     * leaves notificationListener in place.
     */
    fun disableStorageNotifications2() {
        BleLogger.logVerbose(TAG, "$serviceName : disableStorageNotifications()")

        disableCharacteristicNotification(activeSessionIdUuid)
        disableCharacteristicNotification(sessionDataUuid)
        disableCharacteristicNotification(sessionControlUuid)
    }

    /**
     * The result comes from two reads in sequence: the latest session id first, then the available
     * session count inside its callback. If either read throws or yields null, onSessionInfo is
     * never called and no error reaches the caller.
     */
    override fun requestSessionIds(onSessionInfo: (latestSessionId: Int, availableSessionCount: Int) -> Unit) {
        readLatestSessionId { latestSessionId ->
            readLatestAndAvailableSessions(onSessionInfo, latestSessionId)
        }
    }

    override fun requestDeleteAll(onSuccess: () -> Unit) {
        // Sends the single byte 0x01 to session control. onSuccess runs only after the write
        // returns without throwing. On failure, only log lines are produced.
        val bytes = byteArrayOf(0x01)
        runAsync {
            try {
                writeCharacteristic(
                        serviceUuid,
                        sessionControlUuid,
                        bytes,
                        Characteristic.WriteType.WithResponse,
                        true,
                        true
                )
                BleLogger.logVerbose(TAG, "$serviceName : writeSacpToReadBulkSessions: successful")
                onSuccess()
            } catch (e: java.lang.Exception) {
                BleLogger.logError(TAG, "writeCharacteristicIO error=" + e.message)
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : writeSacpToReadBulkSessions: error: $errorMessage")
            }
        }
    }

    override fun requestDeleteType(sessionType: Int, onSuccess: () -> Unit) {
        BleLogger.logVerbose(TAG, "$serviceName : writeSessionType: sessionType: $sessionType")

        // toByte keeps only the low eight bits, so a sessionType of 257 is sent as 1 and 255 goes
        // out as 0xFF.
        val bytes = byteArrayOf(sessionType.toByte())
        runAsync {
            try {
                writeCharacteristic(
                        serviceUuid,
                        sessionTypeUuid,
                        bytes,
                        Characteristic.WriteType.WithResponse,
                        true,
                        true
                )
                BleLogger.logVerbose(TAG, "$serviceName : writeSessionType: onSuccess")
                onSuccess()
            } catch (e: java.lang.Exception) {
                BleLogger.logError(TAG, "writeCharacteristicIO error=" + e.message)
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : writeSessionType: error: $errorMessage")
            }
        }
    }

    override fun requestActionCompletion(onActionCompleted: (success: Boolean) -> Unit) {
        // Unlike the other writers, this one reports both outcomes: true after a write without an
        // exception, and false from the catch block.
        val bytes = byteArrayOf(0x02)
        runAsync {
            try {
                writeCharacteristic(serviceUuid, sessionControlUuid, bytes, Characteristic.WriteType.WithResponse, true, true)
                BleLogger.logVerbose(TAG, "$serviceName : writeSacpToCancelSessionReadInProgress: successful")
                onActionCompleted(true)
            } catch (e: Exception) {
                BleLogger.logError(TAG, "writeCharacteristicIO error=" + e.message)
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : writeSacpToCancelSessionReadInProgress: error: $errorMessage")
                onActionCompleted(false)
            }
        }
    }

    override fun requestSessionDelete(
            sessionId: Int,
            onSuccess: () -> Unit
    ) {
        // The id is narrowed to Short before encoding, so ids above 32767 wrap; for example, 70000
        // becomes 4464. It is written to the active session id characteristic, not to session
        // control.
        val bytes = BluetoothUtils.toBytes(sessionId.toShort())
        runAsync {
            try {
                writeCharacteristic(
                        serviceUuid,
                        activeSessionIdUuid,
                        bytes,
                        Characteristic.WriteType.WithResponse,
                        true,
                        true
                )
                BleLogger.logVerbose(TAG, "$serviceName : writeActiveSessionId : onSuccess sessionID: $sessionId")
                onSuccess()
            } catch (e: java.lang.Exception) {
                BleLogger.logError(TAG, "writeCharacteristicIO error=" + e.message)
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : writeActiveSessionId: error: $errorMessage")
            }
        }
    }

    override fun requestSyncNotify(onSuccess: () -> Unit) {
        // Writes the byte 0x00 to session control, the same characteristic that requestDeleteAll
        // and requestActionCompletion use; the three differ only in the byte sent and in how they
        // report results.
        val bytes = byteArrayOf(0x00)
        runAsync {
            try {
                writeCharacteristic(
                        serviceUuid,
                        sessionControlUuid,
                        bytes,
                        Characteristic.WriteType.WithResponse,
                        true,
                        true
                )
                BleLogger.logVerbose(TAG, "$serviceName : writeSacpToReadRequestedSession: successful")
                onSuccess()
            } catch (e: java.lang.Exception) {
                BleLogger.logError(TAG, "writeCharacteristicIO error=" + e.message)
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : writeSacpToReadRequestedSession: error: $errorMessage")
            }
        }
    }

    private fun readLatestSessionId(onLatestSessionId: (Int) -> Unit) {
        runAsync {
            try {
                readCharacteristic(serviceUuid, latestSessionIdUuid).run {
                    // If readShort yields null, the callback is skipped and the caller gets no
                    // answer. Narrowing to Short before toInt means a raw value above 32767 would
                    // come back negative.
                    this.readShort()?.toShort()?.let {
                        BleLogger.logVerbose(TAG, "$serviceName : readLatestSessionId: onRead $it")
                        onLatestSessionId(it.toInt())
                    }
                }
            } catch (e: Exception) {
                BleLogger.logError(TAG, "readCharacteristicIO UUID: $latestSessionIdUuid error=${e.message}")
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : readLatestSessionId: error: $errorMessage")
            }
        }
    }

    /**
     * Follows the same pattern as readLatestSessionId for the available count. A thrown error or a
     * null value leaves onSessionCount uncalled.
     */
    private fun readAvailableSessionCount(onSessionCount: (Int) -> Unit) {
        runAsync {
            try {
                readCharacteristic(serviceUuid, availableSessionCountUuid).run {
                    this.readShort()?.toShort()?.let {
                        BleLogger.logVerbose(TAG, "$serviceName : readSessionCount: onRead : count : $it")
                        onSessionCount(it.toInt())
                    }
                }
            } catch (e: java.lang.Exception) {
                BleLogger.logError(TAG, "readCharacteristicIO UUID: $availableSessionCountUuid error=${e.message}")
                val errorMessage = e.message?:""
                BleLogger.logError(TAG, "$serviceName : readSessionCount: error: $errorMessage")
            }

        }
    }

    private fun onActiveSessionIdChanged(): CharacteristicListener {
        return { _, _, data ->
            BleLogger.logVerbose(TAG, "$serviceName : changeConsumer: onActiveSessionId()")
            // Decodes the payload with readInteger(18). A null result means the listener is not
            // told anything for this notification.
            data.readInteger(18)?.toInt()?.let {
                BleLogger.logVerbose(TAG, "$serviceName : changeConsumer: onActiveSessionId() data: $it")
                notificationListener?.onActiveSession(it)
            }
        }
    }

    private fun onSessionDataChanged(): CharacteristicListener {
        return { _, _, data ->
            BleLogger.logVerbose(TAG, "$serviceName : changeConsumer: onSessionData()")

            // Passes the raw payload on unchanged, with no decoding or length check here.
            notificationListener?.onDataReceived(data)
        }
    }

    private fun onSacpChanged(): CharacteristicListener {
        return { _, _, data ->
            BleLogger.logVerbose(TAG, "$serviceName : changeConsumer: onSacp()")
            // Works like onActiveSessionIdChanged, but decodes with readInteger(17) and reports
            // the value to onSacpStatus.
            data.readInteger(17)?.toInt()?.let {
                BleLogger.logVerbose(TAG, "$serviceName : changeConsumer: onSacp() data: $it")

                notificationListener?.onSacpStatus(it)
            }
        }
    }

    private fun readLatestAndAvailableSessions(
            onSessionInfo: (latestSessionId: Int, availableSessionCount: Int) -> Unit,
            latestSessionId: Int
    ) {
        // Second half of requestSessionIds. It carries latestSessionId into the count read, so
        // both values arrive together in a single onSessionInfo call.
        readAvailableSessionCount { availableSessionCount ->
            onSessionInfo(latestSessionId, availableSessionCount)
        }
    }

    /**
     * Fixed UUIDs for the service and its six characteristics, each parsed once and shared by
     * every instance.
     */
    companion object {
        private const val TAG = "BLE_CBT"
        private val serviceUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d50004")
        private val latestSessionIdUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d540d0")
        private val sessionTypeUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d540D5")
        private val activeSessionIdUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d540E0")
        private val sessionControlUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54110")
        private val sessionDataUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d54100")
        private val availableSessionCountUuid: Uuid = Uuid.fromString("477ea600-a260-11e4-ae37-0002a5d540d2")
    }

}
