/*
 * Acts as the final state: every callback only logs, the listener getter returns null after
 * logging, and dataType is UNDEFINED. Any events that arrive after the download ends therefore
 * change no state and start no reads.
 */
package app.offlinesync

import ble.sync.OfflineSyncListener
import ble.sync.StorageServiceHandler
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import app.ble.BleLogger

internal class OfflineDataStateCompleted(storageService: StorageServiceHandler) :
    OfflineDataState(storageService) {
    private val TAG = "BLE_CONNECTIVITY"

    /**
     * Because this returns null, any listener call made through a safe call (?.) on this value is
     * skipped.
     */
    override val offlineSyncListener: OfflineSyncListener?
        get() {
            BleLogger.logInfo(TAG, "OfflineDataStateCompleted: getOfflineSyncListener()")
            return null
        }

    override val dataType: SessionDataType
        get() = SessionDataType.UNDEFINED

    override fun enterState() {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: enterState()")
    }

    /**
     * The index is ignored; no read is started from this state.
     */
    override fun requestSessionAt(index: Int) {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: requestSessionAt($index)")
    }

    override fun onDataReadRetry() {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: onDataReadRetry()")
    }

    override fun onDataReadTimeout() {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: onDataReadTimeout()")
    }

    override fun onReadComplete() {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: onReadComplete()")
    }

    /**
     * Control-point replies are only logged here and do not call the base class, unlike the other
     * states.
     */
    override fun onSessionAccessControlPointData(opcode: Int) {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: onSessionAccessControlPointData()")
    }

    override fun onSessionData(sessionData: ByteArray) {
        BleLogger.logInfo(TAG, "OfflineDataStateCompleted: onSessionData()")
    }
}
