package bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import app.permission.check.PermissionChecker
import connectivity.logging.ConnectivityLog

/**
 * This is the framework callback itself. Subclasses implement the operations for each platform
 * level and forward results to listener.
 */
abstract class GattClient(
    private val device: BluetoothDevice,
    private val context: Context,
    /**
     * Subclasses use this to forward their callbacks.
     */
    protected val listener: Listener
) : BluetoothGattCallback() {

    interface Listener {
        fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int)
        fun onServiceChanged()
        fun onServicesDiscovered(status: Int)
        fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        )
        fun onConnectionStateChange(status: Int, newState: Int)
        fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int)
        fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        )

        fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int)
        fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            value: ByteArray
        )
        fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        )
        fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int, value: ByteArray)
    }

    /**
     * This is null until connectGatt runs, and it is assigned only there.
     */
    protected var gatt: BluetoothGatt? = null
        private set

    /**
     * Returns the [BluetoothGattService]s of the services offered by
     * the remote device. If the remote device has not been connected yet to this
     * [BluetoothGatt] object using [.connectGatt],
     * an empty list will be returned.
     *
     * @return Services supported by device. Returns an empty list if the services
     * have not yet been discovered.
     */
    fun getServices(): List<BluetoothGattService> = gatt?.services ?: emptyList()

    /**
     * Disconnects an established connection, or cancels a connection attempt currently in progress.
     */
    abstract fun disconnect()

    /**
     * Connect to a GATT Server
     *
     * @return True, if the connection attempt was initiated successfully
     */
    abstract fun connect(): Boolean

    /**
     * Reads the requested characteristic from the associated remote device.
     */
    abstract fun startRead(characteristic: BluetoothGattCharacteristic): Boolean

    /**
     * Start writing a characteristic.
     *
     * @param characteristic Characteristic to write on the peripheral
     * @param value          the byte array value to write
     * @param writeType      the write type to use
     */
    abstract fun startWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Boolean

    /**
     * Start writing a descriptor.
     *
     * @param descriptor Descriptor to write on the peripheral
     * @param value      the byte array value to write
     */
    abstract fun startDescriptorWrite(descriptor: BluetoothGattDescriptor, value: ByteArray): Boolean

    /**
     * Request a given MTU size.
     *
     * @param mtu the requested MTU size
     */
    abstract fun startMtuRequest(mtu: Int): Boolean

    /**
     * Set the new connection priority.
     *
     * @param priority the new connection priority.
     */
    abstract fun requestConnectionPriority(priority: Int)

    /**
     * Set new characteristic notification value.
     *
     * @param characteristic the Bluetooth characteristic to start or stop the notification on.
     * @param enable         the new notification value to set.
     */
    abstract fun setNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean

    /**
     * Perform service discovery.
     */
    abstract fun startDiscovery(): Boolean

    /**
     * Real close mechanism. Must be implemented by subclasses.
     */
    abstract fun close()

    /**
     * Whether the GATT connection to [device] uses auto-connect.
     */
    abstract fun useAutoConnect(device: BluetoothDevice): Boolean

    /**
     * If the permission is missing, this returns false without calling connectGatt and leaves gatt
     * as it was. The connection always uses LE transport.
     */
    fun connectGatt(permission: String): Boolean {
        val isGranted =
            PermissionChecker.hasPermission("ConnectivityBluetoothAdapter", "GattClient", permission)
        if (!isGranted) return false
        // The same useAutoConnect decision also sets the discovery delay in GattConnection. A null
        // result replaces any earlier gatt.
        gatt = device.connectGatt(
            context,
            useAutoConnect(device),
            this@GattClient,
            BluetoothDevice.TRANSPORT_LE
        )

        return if (gatt == null) {
            ConnectivityLog.logErrorWithStack(TAG, "Unable to connect GATT client.")
            false
        } else {
            ConnectivityLog.logWarning(TAG, "GATT client connected.")
            true
        }
    }

    companion object {
        private val TAG = "GattClient"
    }
}
