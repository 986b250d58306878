/*
 * Adapts a storage port and a binary storage port to the StorageService contract. Requests from
 * the caller become port writes, and port notifications become StorageNotificationListener calls.
 * Each write's success callback runs the caller's lambda. On most error paths the error is only
 * logged and the caller gets no callback; requestActionCompletion is the exception, since it
 * reports false. The dataRequested flag is set by the sync and delete-all writes or by a changed
 * active session id. The next SACP notification then reports one session index and clears the
 * flag.
 */
package app.condor

import app.ble.BleLogger
import ble.sync.StorageNotificationListener
import ble.sync.StorageService
import com.philips.cdp.ohc.condor.services.storage.StorageBinaryPort
import com.philips.cdp.ohc.condor.services.storage.StoragePort
import com.philips.cdp.ohc.condor.services.storage.StoragePortProperties

class CondorStorage(
    private val storagePort: StoragePort,
    private val storageBinaryPort: StorageBinaryPort
) : StorageService {

    companion object {

        // Maps SACP status values to session indexes
        private val sessionIndexMap = HashMap<Int, Int>().apply {
            // Status 0x82 gives index 2; a SACP value missing from this map, such as 0x84,
            // produces no onSacpStatus call.
            put(0x80, 0)
            put(0x81, 1)
            put(0x82, 2)
            put(0x83, 3)
        }
    }

    // Previous state is needed for active session listener trigger
    private var lastProperties: StoragePortProperties? = null

    /**
     * Set by requestSyncNotify, requestDeleteAll or a changed active session id, and cleared by
     * the next SACP notification, so at most one onSacpStatus call follows each set.
     */
    private var dataRequested = false

    // Latest session id value that stands for no valid session
    private val invalidSessionId = 0xFFFF

    /**
     * Resets the SACP and reports true on success or false on error, so the caller's callback runs
     * on both paths.
     */
    override fun requestActionCompletion(onActionCompleted: (Boolean) -> Unit) {

        BleLogger.logInfo("BLE_CONDOR", "cancelSessionReadInProgress()")

        storagePort.resetSacp(

            onSACPSet = {

                BleLogger.logInfo("BLE_CONDOR", "cancelSessionRead() success")

                onActionCompleted.invoke(true)
            },

            onErrorSACP = { error ->

                BleLogger.logError("BLE_CONDOR", "cancelSessionRead() error : $error")

                onActionCompleted.invoke(false)
            }
        )
    }

    /**
     * onSuccess runs only after the session type write succeeds.
     */
    override fun requestDeleteType(sessionType: Int, onSuccess: () -> Unit) {

        BleLogger.logInfo("BLE_CONDOR", "writeSessionType():" + sessionType)

        storagePort.setSessionType(sessionType,

            onSessionTypeSet = {

                BleLogger.logInfo("BLE_CONDOR", "writeSessionType() success")

                onSuccess.invoke()
            },

            onErrorSessionType = { error ->

                BleLogger.logError("BLE_CONDOR", "writeSessionType(): error: $error")
            }
        )
    }

    override fun registerNotificationListener(storageNotificationListener: StorageNotificationListener) {

        BleLogger.logInfo("BLE_CONDOR", "enableStorageNotifications")

        storagePort.enableNotifications(

            { storagePortProperties ->

                val activeSessionId = storagePortProperties?.getActiveSessionId()
                // Fires onActiveSession only when the id differs from the previous notification.
                // Because lastProperties starts null, the first notification that carries an id
                // always fires. A null id after a non-null one passes this test, but the let below
                // skips it.
                if (activeSessionId != lastProperties?.getActiveSessionId()) {

                    storagePortProperties?.getActiveSessionId()?.let {

                        val sessionId = it.toInt()

                        // A SACP value in this same notification is checked just below, so it can
                        // consume the flag in the same callback.
                        dataRequested = true

                        BleLogger.logInfo("BLE_CONDOR", "onActiveSessionId(): $sessionId")

                        storageNotificationListener.onActiveSession(sessionId)
                    }
                }

                storagePortProperties?.getSacp()?.let {

                    val sessionType = it.toInt()

                    BleLogger.logInfo("BLE_CONDOR", "onSacp(): $sessionType, dataRequested:$dataRequested")

                    // Only the first SACP after a request is reported. For example, after
                    // requestSyncNotify a SACP of 0x81 calls onSacpStatus(1). The flag is cleared
                    // even when the value is not in the map.
                    if (dataRequested) {

                        dataRequested = false

                        sessionIndexMap[sessionType]?.let { sessionIndex ->

                            storageNotificationListener.onSacpStatus(sessionIndex)
                        }
                    }
                }

                // Stored after both checks, including when it is null, so the id comparison above
                // always sees the previous notification.
                lastProperties = storagePortProperties
            },
            false
        )

        // Binary Data
        storageBinaryPort.enableNotifications { binarySessionDataResult ->

            val sessionPayload = binarySessionDataResult.data

            BleLogger.logInfo("BLE_CONDOR", "onSessionData()")

            // Every binary notification's data reaches the listener, whatever the state of
            // dataRequested.
            storageNotificationListener.onDataReceived(sessionPayload)
        }
    }

    /**
     * Writes SACP value 0 and, on success, sets dataRequested so the next SACP notification is
     * reported as a session index.
     */
    override fun requestSyncNotify(onSuccess: () -> Unit) {

        storagePort.setSacp(0,

            onSACPSet = {

                BleLogger.logInfo("BLE_CONDOR", "writeSacp() success")

                dataRequested = true

                onSuccess.invoke()
            },

            onErrorSACP = { error ->

                BleLogger.logError("BLE_CONDOR", "writeSacp() error : $error")
            }
        )
    }

    /**
     * Same flow as requestSyncNotify, but writes SACP value 1.
     */
    override fun requestDeleteAll(onSuccess: () -> Unit) {

        storagePort.setSacp(1,

            onSACPSet = {

                BleLogger.logInfo("BLE_CONDOR", "writeSacp() success")

                dataRequested=true

                onSuccess.invoke()
            },

            onErrorSACP = { error ->

                BleLogger.logError("BLE_CONDOR", "writeSacp() error : $error")
            }
        )
    }

    /**
     * Not part of StorageService; CondorStorageClearer.startSync calls it. lastProperties and
     * dataRequested keep their values, so a later registration compares against the last
     * properties seen.
     */
    fun releaseStorage() {
        storagePort.disableNotifications()
        storageBinaryPort.disableNotifications()
    }

    /**
     * Writes sessionId as the active session; onSuccess runs only after that write succeeds.
     */
    override fun requestSessionDelete(sessionId: Int, onSuccess: () -> Unit) {

        BleLogger.logInfo("BLE_CONDOR", "writeActiveSessionId():" + sessionId)

        storagePort.setActiveSession(sessionId,

            onSessionSet = {

                BleLogger.logInfo("BLE_CONDOR", "writeSessionId() success")

                onSuccess.invoke()
            },

            onErrorSession = { error ->

                BleLogger.logError("BLE_CONDOR", "writeSessionId() error: $error")
            }
        )
    }

    /**
     * Reports (latest session id, session count). Nothing is reported if the read fails or if the
     * properties or the latest id are null.
     */
    override fun requestSessionIds(onSuccess: (Int, Int) -> Unit) {

        BleLogger.logInfo("BLE_CONDOR", "readLatestSessionIdAndSessionCount()")

        storagePort.readProperties(

            onSuccess = { portProperties ->

                portProperties?.getLatestID()?.let { latestId ->

                    var latestSessionId = latestId.toInt()

                    BleLogger.logInfo("BLE_CONDOR","onReadLatestSessionIdAndSessionCount actual (" + latestSessionId + ", " + portProperties?.getSessionCount() + "):")

                    // A missing count becomes 0.
                    var sessionCount = (portProperties?.getSessionCount() ?: 0)

                    // For example, a latest id of 0xFFFF is reported as (-1, 0), whatever count
                    // the device returned.
                    if (latestSessionId == invalidSessionId) {
                        latestSessionId = -1
                        sessionCount = 0
                    }

                    BleLogger.logInfo("BLE_CONDOR","onReadLatestSessionIdAndSessionCount(" + latestSessionId + ", " + sessionCount + "):")

                    onSuccess.invoke(latestSessionId, sessionCount)
                }
            },

            onError = { error ->

                BleLogger.logError("BLE_CONDOR", "readLatestSessionIdAndSessionCount() error: ${error.getDescription()}")
            }
        )
    }
}
