/*
 * DirectConnector connects straight to the device held in UtilityAppContext rather than scanning
 * for one. The `state` field holds one of four inner ConnectionState objects, and that object
 * decides how scan requests, device disconnects and Bluetooth on/off callbacks are handled.
 * Connection attempts go through initConnection and retryConnection, which post connectToDevice
 * onto the main looper. Results come back through the BaseConnector overrides onConnected(handle),
 * onConnectionFailed and onDisconnected(handle), which move the state along. Bluetooth adapter
 * changes arrive through the no-argument onConnected and onDisconnected overrides.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.device2.ZalvoriaBLEError
import app.device2.ZalvoriaDevice
import app.device2.ZalvoriaScanManager
import app.eventbus.postEvent
import location.permission.BluetoothPermissionChecker

open class DirectConnector(context: Context?, bleManager: ZalvoriaScanManager?) :
    BaseConnector(context!!, bleManager!!) {

    /**
     * Bound to the main looper, so every posted connection attempt runs on the main thread,
     * whichever thread asked for it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Looked up from bleManager for the selected device and reused across retries;
     * onDisconnected(handle) clears it so the next attempt fetches a new one.
     */
    private var connectHandle: ZalvoriaDevice? = null
    /**
     * Set only in onConnected(handle); ConnectedState hands it back to the base class when the
     * device drops or Bluetooth goes off.
     */
    private var connectedHandle2: ZalvoriaDevice? = null
    /**
     * A single shared instance, so removeCallbacks in retryConnection can drop an attempt that is
     * still pending.
     */
    private val retryRunnable = Runnable { connectToDevice() }

    private val idleState = IdleState()
    private val disconnectedState = DisconnectedState()
    private val bluetoothWaitState = BluetoothWaitState()
    private val connectedState = ConnectedState()

    //States to handle connected, disconnected events
    abstract inner class ConnectionState {
        open fun startScan() {
            TuscanyLog.e("BLE", "Direct connection state: scan()")
        }

        open fun onDeviceDisconnected2() {
            TuscanyLog.e("BLE", "Direct connection state: onDeviceDisconnected()")
        }

        open fun onBluetoothOn() {
            dispatchHandleEvent(18)
            postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, true)
        }

        open fun onBluetoothOff() {
            dispatchHandleEvent(7)
            postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, false)
        }
    }

    inner class IdleState : ConnectionState() {
        /**
         * Enables the scanner first, then either waits for Bluetooth or starts connecting and
         * moves to the disconnected state.
         */
        override fun startScan() {
            bleScanner.setEnabled(true)
            if (!isBluetoothEnabled()) {
                dispatchHandleEvent(7)
                postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, false)
                state = bluetoothWaitState
            } else {
                initConnection()
                state = disconnectedState
            }
        }

        /**
         * With Bluetooth on, this calls startScan on the idle state itself, which starts a new
         * connection attempt.
         */
        override fun onDeviceDisconnected2() {
            if (!isBluetoothEnabled()) {
                state = bluetoothWaitState
            } else {
                state.startScan()
            }
        }
    }

    inner class BluetoothWaitState : ConnectionState() {
        /**
         * Unlike the default, dispatches no event; without permission it stays disconnected until
         * a later startScan calls initConnection.
         */
        override fun onBluetoothOn() {
            state = disconnectedState
            postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, true)
            if (BluetoothPermissionChecker.hasPermission(context)) {
                initConnection()
            }
        }
    }

    inner class DisconnectedState : ConnectionState() {
        /**
         * Each disconnect in this state queues one immediate new attempt, unless bleEnabled is
         * false.
         */
        override fun onDeviceDisconnected2() {
            TuscanyLogger.info("BLE"," device direct onDeviceDisconnected getActivateStatus:$bleEnabled")
            if (!bleEnabled) {
                return
            }
            retryConnection()
        }

        override fun startScan() {
            initConnection()
        }

        /**
         * Only drops the pending handle; the outer onDisconnected() already posts the status and
         * moves to bluetoothWaitState.
         */
        override fun onBluetoothOff() {
            connectHandle?.disconnect2()
        }
    }

    inner class ConnectedState : ConnectionState() {
        /**
         * Reports the loss and clears scanned handles, then restarts through idle startScan, which
         * re-enables the scanner and reconnects, or waits for Bluetooth.
         */
        override fun onDeviceDisconnected2() {
            super@DirectConnector.onDisconnected(connectedHandle2!!)
            super@DirectConnector.clearScannedHandles()
            if (!isBluetoothEnabled()) {
                state = bluetoothWaitState
            } else {
                state = idleState
                state.startScan()
            }
        }

        override fun onBluetoothOff() {
            super@DirectConnector.onDisconnected(connectedHandle2!!)
        }
    }

    /**
     * Declared after the state objects because Kotlin runs property initializers in order; placed
     * earlier, idleState would still be null here.
     */
    var state: ConnectionState = idleState

    init {
        // Scan timeout of 10000 ms, that is 10 seconds, passed to the base class.
        updateScanTimeout(10000L)
    }

    /**
     * Does nothing when no device is selected; the failure path runs only when the lookup returns
     * no handle.
     */
    private fun connectToDevice() {
        TuscanyLog.i("BLE", "Connector:Direct connectToDevice ------------------------")
        val selectdDevice = UtilityAppContext.getInstance().device

        if (selectdDevice != null) {
            if (connectHandle == null) {
                connectHandle = bleManager.getZalvoriaDeviceFor(
                    selectdDevice.id, selectdDevice.manufacturerId
                )
            }

            connectHandle?.let {
                connectToTuscanyHandle(it)
            } ?: run {
                TuscanyLog.e("BLE", "Connector:Direct connectToDevice deviceToConnect is null")
                onFailedToConnect()
            }
        }

    }

    /**
     * Dispatches event 22 only while bleEnabled is true.
     */
    private fun onFailedToConnect() {
        TuscanyLogger.info("BLE"," device direct onFailedToConnect getActivateStatus:$bleEnabled")
        if (!bleEnabled) {
            return
        }
        dispatchHandleEvent(22)
    }

    /**
     * Removing before posting keeps at most one attempt queued, however many disconnects arrive.
     */
    private fun retryConnection() {
        TuscanyLog.i("BLE", "Connector:Direct retryConnection ------------------------")
        handler.removeCallbacks(retryRunnable)
        handler.post(retryRunnable)
    }

    /**
     * Listeners and handle details are set up before onZalvoriaHandleConnected, and the state
     * becomes connected last.
     */
    override fun onConnected(tuscanyHandle: ZalvoriaDevice) {
        connectedHandle2 = tuscanyHandle
        connectedHandle2?.let {
            TuscanyLogger.info("BLE", "Connector : Connected to device DIRECT connector" + it.getIdentifier())
            registerSensorDataListener(it)
            updateHandleDetails(it)
            onZalvoriaHandleConnected(it)
            state = connectedState
        }
    }


    override fun onConnectionFailed(handle: ZalvoriaDevice, result: ZalvoriaBLEError) {
        onFailedToConnect()
    }

    /**
     * The state runs first and may queue a retry; because that retry is posted, connectHandle is
     * already null when it runs, so a fresh handle is looked up.
     */
    override fun onDisconnected(handle: ZalvoriaDevice) {
        state.onDeviceDisconnected2()
        connectHandle = null
    }

    /**
     * Stops when inactive or when an upgrade is mandatory; otherwise dispatches event 9 and queues
     * an attempt.
     */
    fun initConnection() {
        if(bleEnabled.not()){
            TuscanyLog.d("BLE", "Connector:Direct Init Connection exit... active: $bleEnabled")
            return
        }
        if(isMandatoryUpgrade) {
            TuscanyLog.d("BLE", "Connector:Direct Init Connection exit... Mandatory app upgrade")
            return}
        TuscanyLog.d("BLE", "Connector:Direct Init Connection ...")
        dispatchHandleEvent(9)
        retryConnection()
    }

    override fun isAutoScanEnabled(): Boolean {
        return false
    }

    override fun onBluetoothRestart() {
        initConnection()
    }

    /**
     * Ignores its flag: it deactivates, disconnects, and then disconnects the pending handle.
     */
    override fun stopScan(stopScanInProgress : Boolean) {
        deactivate()
        disconnect()
        connectHandle?.disconnect2()
    }

    override fun disconnectOtherHandles(tuscanyHandle: ZalvoriaDevice?) {
        TuscanyLog.i("BLE", "disconnectAndClearNonProfileHandles ------------------------")
    }

    /**
     * Posts the enabled status after the state's own onBluetoothOn, which may already have posted
     * it.
     */
    override fun onConnected() {
        state.onBluetoothOn()
        postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, true)
    }

    /**
     * Whatever the current state does, it ends in bluetoothWaitState.
     */
    override fun onDisconnected() {
        dispatchHandleEvent(7)
        postEvent(EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS, false)
        state.onBluetoothOff()
        state = bluetoothWaitState
    }

    /**
     * Resets the state so that a later startSession either reconnects from idle or waits for
     * Bluetooth.
     */
    override fun stopScanAndDisconnect(stopScanInProgress : Boolean) {
        stopScan( stopScanInProgress)
        state = if (!isBluetoothEnabled()) {
            bluetoothWaitState
        } else {
            idleState
        }
    }

    /**
     * Base session setup runs before the current state's startScan.
     */
    override fun startSession() {
        TuscanyLogger.info("BLE", "Connector : Direct Connection started")
        super.startSession()
        state.startScan()
    }

    companion object
}
