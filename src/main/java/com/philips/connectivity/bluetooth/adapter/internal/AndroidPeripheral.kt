/*
 * Presents an Android Bluetooth device as a PlatformPeripheral. Connect, disconnect and
 * characteristic requests are posted to the central's internal handler. From there they go either
 * to the current state of a PeripheralStateMachine or to an AndroidCharacteristic. GATT callbacks
 * come back through GattCallbackAdapter, which records MTU and RSSI and forwards connection,
 * service and MTU events to the current state. Results reach the listener broadcaster through
 * stateMachine.deviceListener, and the PeripheralSession passed in is shared with the state
 * machine and holds the device, central, callback and discovered services.
 */
package com.philips.connectivity.bluetooth.adapter.internal

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile

import app.bluetooth.advertising.AdvertisementData
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid

import ble.peripheral.state.DisconnectedState
import ble.peripheral.state.PeripheralBaseState
import ble.peripheral.state.PeripheralStateMachine

import app.statemachine.StateListener

import bluetooth.gatt.GattConnection

import bluetooth2.BleGattService
import bluetooth2.BluetoothPermissions
import bluetooth2.PeripheralListenerBroadcaster

import com.philips.connectivity.bluetooth.adapter.AndroidCentral
import com.philips.connectivity.bluetooth.adapter.internal.statemachine.error.ConnectionError
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CommonBLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformCentral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral

import connectivity.logging.ConnectivityLog

@Suppress("TooManyFunctions")
class AndroidPeripheral(central: AndroidCentral, private val peripheralResources: PeripheralSession) : PlatformPeripheral {

    /**
     * Builds a fresh PeripheralSession from the device and central; bonding defaults to NONE and
     * connection priority to 0.
     */
    constructor(
        bluetoothDevice: BluetoothDevice,
        central: AndroidCentral,
        bondInitiator: BondInitiator = BondInitiator.NONE,
        connectionPriority: Int = 0
    ) : this(central, PeripheralSession(bluetoothDevice, central, bondInitiator, connectionPriority))

    /**
     * Stays null until a successful onMtuChanged and is cleared again on disconnect, so
     * maxPayloadSize falls back to the default whenever no negotiated value is known.
     */
    private var mtu: Int? = null
    /**
     * Set only through setRssi, which the GATT adapter calls after a successful RSSI read.
     */
    var lastRssi: Int? = null
        private set
    /**
     * Property initializers run in declaration order, so the state machine must be created before
     * gattCallback, which captures it a few lines below.
     */
    private val stateMachine = PeripheralStateMachine(this, peripheralResources)
    /**
     * Installed as the state machine's deviceListener in init, so every deviceListener callback
     * fans out to the listeners registered through addListener.
     */
    val listeners = PeripheralListenerBroadcaster()

    private val centralListener: PlatformCentral.Listener = object : PlatformCentral.Listener {
        override fun onPeripheralDiscovered(peripheral: PlatformPeripheral, advertisementData: AdvertisementData) {
            super.onPeripheralDiscovered(peripheral, advertisementData)
        }

        // Only adapter state changes are acted on; each one is logged and handed to the current
        // state.
        override fun onAdapterStateChanged(bluetoothAdapterState: PlatformCentral.BluetoothAdapterState) {
            ConnectivityLog.logWarning(TAG, "Bluetooth adapter state changed, state=[${bluetoothAdapterState.name}]")
            stateMachine.currentState?.onBluetoothAdapterStateChanged(bluetoothAdapterState)
        }

        override fun onError(error: BLEError, message: String) {
            super.onError(error, message)
        }
    }

    private var gattCallback = GattCallbackAdapter(stateMachine, this)

    /**
     * Attached to a characteristic each time it is read, written or has notification toggled;
     * results are forwarded to deviceListener and dropped when that is null.
     */
    private val characteristicListener: AndroidCharacteristic.CharacteristicListener =
        object : AndroidCharacteristic.CharacteristicListener {
            override fun onNotifyResult(characteristic: Characteristic, error: BLEError?) {
                stateMachine.deviceListener?.onCharacteristicRead(characteristic, error)
            }

            override fun onWriteResult(characteristic: Characteristic, error: BLEError?) {
                stateMachine.deviceListener?.onCharacteristicWrite(characteristic, error)
            }

            override fun onReadResult(byteArray: ByteArray?, characteristic: Characteristic, error: BLEError?) {
                stateMachine.deviceListener?.onCharacteristicChanged(byteArray, characteristic, error)
            }
        }

    /**
     * The session gets its callback and owner before the state machine is started, and the state
     * listener and deviceListener are in place before the first transition, so that transition is
     * observed.
     */
    init {
        peripheralResources.gattCallback = gattCallback
        peripheralResources.peripheral = this

        stateMachine.addListener(object : StateListener<PeripheralBaseState> {
            override fun onStateChanged(oldState: PeripheralBaseState?, newState: PeripheralBaseState?) {
                handleStateChange(oldState, newState)
            }
        })

        stateMachine.deviceListener = listeners
        // The first transition comes from a null state, which handleStateChange ignores, so no
        // connection-state notification is sent at creation.
        stateMachine.transitionTo(DisconnectedState(stateMachine))

        // Registered last, once the state machine already has a current state to receive adapter
        // changes.
        central.addPeripheralListener(centralListener)

        ConnectivityLog.logDebug(TAG, "Created new instance of AndroidPeripheral ($this)")
    }

    fun setRssi(rssi: Int?) {
        this.lastRssi = rssi
    }

    /**
     * The checks run on the handler thread, and a failed check does not throw. It reports
     * onDisconnected with MISSING_PERMISSIONS or BLUETOOTH_DISABLED and never reaches the state
     * machine.
     */
    override fun connect() {
        ConnectivityLog.logWarning(TAG, "Connect.")
        peripheralResources.central.internalHandler.post {
            when {
                !BluetoothPermissions.hasRequiredPermissions(TAG) -> {
                    stateMachine.deviceListener?.onDisconnected(address, CommonBLEError.MISSING_PERMISSIONS.toBLEError())
                }
                // Any adapter state other than ON, including transitional ones, is treated as
                // disabled.
                PlatformCentral.BluetoothAdapterState.ON != peripheralResources.central.adapterState -> {
                    stateMachine.deviceListener?.onDisconnected(address, ConnectionError.BLUETOOTH_DISABLED.toBLEError())
                }
                else -> {
                    stateMachine.currentState?.connect()
                }
            }
        }
    }

    override val address: String get() {
        return peripheralResources.device.address
    }

    override fun addListener(listener: PlatformPeripheral.PeripheralListener) {
        listeners.addListener(listener)
    }

    override val services: List<BleGattService> get() {
        return peripheralResources.services
    }

    override fun disconnect() {
        ConnectivityLog.logWarning(TAG, "Disconnect - ${address}.")
        peripheralResources.central.internalHandler.post {
            stateMachine.currentState?.disconnect()
        }
    }

    // Default ATT MTU is 23 bytes; 3 of them are taken by the ATT header.
    override val maxPayloadSize: Int get() {
        return (mtu ?: 23) - 3
    }

    /**
     * Returns true as soon as the work is queued. The actual outcome arrives later through
     * characteristicListener, and the cast to AndroidCharacteristic happens inside the posted
     * block.
     */
    override fun writeCharacteristic(
        characteristic: Characteristic,
        bytes: ByteArray,
        writeType: Characteristic.WriteType
    ): Boolean {
        peripheralResources.central.internalHandler.post {
            val androidCharacteristic = characteristic as AndroidCharacteristic
            androidCharacteristic.setListener(characteristicListener)
            androidCharacteristic.write(bytes, writeType)
        }
        return true
    }

    /**
     * Unlike the other characteristic operations, this runs on the caller's thread rather than
     * being posted.
     */
    override fun isCharacteristicNotifying(characteristic: Characteristic): Boolean {
        return (characteristic as AndroidCharacteristic).isNotifying()
    }

    /**
     * The device name is read only when permissions are granted; a missing permission or a null
     * name both yield the address.
     */
    override val name: String get() {
        return if (BluetoothPermissions.hasRequiredPermissions(TAG)) {
            peripheralResources.device.name
        } else {
            null
        } ?: address
    }

    override fun readCharacteristic(characteristic: Characteristic): Boolean {
        peripheralResources.central.internalHandler.post {
            val androidCharacteristic = characteristic as AndroidCharacteristic
            androidCharacteristic.setListener(characteristicListener)
            androidCharacteristic.read()
        }
        return true
    }

    /**
     * Before any state is set, Disconnected is reported.
     */
    override val connectionState: PlatformPeripheral.ConnectionState get() {
        return stateMachine.currentState?.connectionState ?: PlatformPeripheral.ConnectionState.Disconnected
    }

    override fun removeListener(listener: PlatformPeripheral.PeripheralListener) {
        listeners.removeListener(listener)
    }

    /**
     * Queued like reads and writes, and true only means the request was posted.
     */
    override fun setCharacteristicNotification(characteristic: Characteristic, enable: Boolean): Boolean {
        peripheralResources.central.internalHandler.post {
            val androidCharacteristic = characteristic as AndroidCharacteristic
            androidCharacteristic.setListener(characteristicListener)
            androidCharacteristic.setNotify(enable)
        }
        return true
    }

    override fun getService(serviceUUID: Uuid): GattService? {
        return peripheralResources.getService(serviceUUID)
    }

    override fun toString(): String {
        return "AndroidPeripheral(name=[$name], address=[${peripheralResources.device.address}])"
    }

    // Internals
    private fun handleStateChange(oldState: PeripheralBaseState?, newState: PeripheralBaseState?) {
        if (oldState != null) {
            ConnectivityLog.logWarning(TAG, "State changed (${oldState.tag} -> ${newState?.tag})")

            if (oldState.connectionState != newState?.connectionState) {
                stateMachine.notifyConnectionState()
            }
        }
    }

    /**
     * Receives callbacks from GattConnection and routes them either into the peripheral's own
     * fields or into the current state.
     */
    class GattCallbackAdapter(
        private val stateMachine: PeripheralStateMachine,
        private val peripheral: AndroidPeripheral
    ) : GattConnection.Callback {

        /**
         * The MTU is cleared before the state sees the disconnect, so maxPayloadSize already
         * reports the default while the state handles it.
         */
        override fun onConnectionStateChange(gatt: GattConnection, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                peripheral.mtu = null
            }

            stateMachine.currentState?.onConnectionStateChanged(gatt, status, newState)
        }

        override fun onServiceChanged(gatt: GattConnection) {
            stateMachine.currentState?.onServiceChanged(gatt)
        }

        override fun onServicesDiscovered(gatt: GattConnection, status: Int) {
            stateMachine.currentState?.onServicesDiscovered(gatt, status)
        }

        /**
         * Characteristic and descriptor read/write/change callbacks only defer to the interface
         * defaults and do not reach the state machine.
         */
        override fun onCharacteristicRead(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int,
            value: ByteArray?
        ) {
            super.onCharacteristicRead(gatt, characteristic, status, value)
        }

        override fun onDescriptorRead(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            value: ByteArray?
        ) {
            super.onDescriptorRead(gatt, descriptor, status, value)
        }

        override fun onCharacteristicWrite(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onDescriptorWrite(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onReliableWriteCompleted(gatt: GattConnection, status: Int) {
            super.onReliableWriteCompleted(gatt, status)
        }

        /**
         * On GATT_SUCCESS the value is stored in lastRssi and reported with no error. Any other
         * status reports the value with UNKNOWN and leaves lastRssi unchanged.
         */
        override fun onReadRemoteRssi(gatt: GattConnection, rssi: Int, status: Int) {
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    peripheral.setRssi(rssi)
                    peripheral.listeners.onReadRssi(rssi, null)
                }
                else -> {
                    peripheral.listeners.onReadRssi(rssi, CommonBLEError.UNKNOWN.toBLEError())
                }
            }
        }

        override fun onCharacteristicChanged(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray?
        ) {
            super.onCharacteristicChanged(gatt, characteristic, value)
        }

        /**
         * The MTU is stored only when negotiation succeeded, but the current state is told about
         * every result, including failures.
         */
        override fun onMtuChanged(gatt: GattConnection, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                peripheral.mtu = mtu
            }

            stateMachine.currentState?.onMtuChanged(gatt, mtu, status)
        }
    }

    /**
     * Carried into PeripheralSession; the secondary constructor defaults it to NONE.
     */
    enum class BondInitiator {
        NONE, PERIPHERAL, APP
    }

    companion object {
        /**
         * Used both as the log tag and as the argument to the permission checks.
         */
        private const val TAG = "AndroidPeripheral"
    }
}
