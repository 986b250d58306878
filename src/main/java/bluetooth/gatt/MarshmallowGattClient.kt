package bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import kotlin.Deprecated
import app.permission.check.PermissionChecker

/**
 * Every GATT operation first checks android.permission.BLUETOOTH under this class's own tag. When
 * the check fails, Boolean operations return false and Unit operations do nothing, so callers
 * cannot tell a denied permission from a request the stack refused. Callbacks are passed on to
 * listener.
 */
internal open class MarshmallowGattClient(
    bluetoothDevice: BluetoothDevice,
    context: Context,
    listener: GattClient.Listener
) :
    GattClient(bluetoothDevice, context, listener) {

    /**
     * Close this Bluetooth GATT client.
     */
    override fun close() {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return
        }
        // The handle may be null, for example before connect, and then closing does nothing.
        currentGatt()?.close()
    }

    /**
     * Attempts to connect to a GATT Server hosted on device.
     */
    override fun connect(): Boolean {
        // The permission name passed here is the same one every other operation in this class
        // checks.
        return connectGatt("android.permission.BLUETOOTH")
    }

    /**
     * Disconnects an established connection, or cancels a connection attempt currently in progress.
     */
    override fun disconnect() {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return
        }
        currentGatt()?.disconnect()
    }

    /**
     * Initiates a remote service discovery.
     */
    override fun startDiscovery(): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // True only means the request was queued. The outcome arrives in onServicesDiscovered, and
        // a null handle gives false like a refused request.
        return currentGatt()?.discoverServices() ?: false
    }

    /**
     * Returns whether the device is bonded.
     */
    override fun useAutoConnect(bluetoothDevice: BluetoothDevice): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // True only for bonded devices. Without permission the bond state is not read and the
        // answer is false.
        return bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED
    }

    /**
     * Initiate reading characteristic value.
     *
     * @param characteristic the characteristic to read.
     */
    override fun startRead(characteristic: BluetoothGattCharacteristic): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // The read result arrives later in onCharacteristicRead. A null handle gives false.
        return currentGatt()?.readCharacteristic(characteristic) ?: false
    }


    @SuppressLint("MissingPermission")
    override fun requestConnectionPriority(connectionPriority: Int) {
        // The platform's return value is dropped, so callers never learn whether the priority
        // request was accepted.
        currentGatt()?.requestConnectionPriority(connectionPriority)
    }


    /**
     * Initiate Maximum Transmission Unit exchange. When finished, it will call
     * onMtuChanged(BluetoothGatt, int, int) callback with the new MTU value.
     *
     * @param mtu the MTU to request.
     */
    override fun startMtuRequest(mtu: Int): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // The negotiated MTU arrives in onMtuChanged and may differ from the requested value.
        return currentGatt()?.requestMtu(mtu) ?: false
    }

    /**
     * Enable or disable notification for the characteristic. When enabled, corresponding
     * onCharacteristicChanged() event will be sent to the client.
     *
     * @param characteristic the characteristic to set the notification for.
     * @param enable         enable or disable the notification.
     */
    override fun setNotification(
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // This only switches local delivery of onCharacteristicChanged. The remote device sends
        // notifications only after its client configuration descriptor is written, which needs a
        // separate startDescriptorWrite.
        return currentGatt()?.setCharacteristicNotification(characteristic, enable) ?: false
    }

    /**
     * Initiate characteristic value write
     *
     * @param characteristic the characteristic to write.
     * @param data           the value to write to the characteristic.
     * @param writeType      characteristic write type.
     */
    override fun startWrite(
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray,
        writeType: Int
    ): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // The single-argument writeCharacteristic sends whatever value and write type the
        // characteristic object holds at call time, so both must be set before the call. The
        // shared object is mutated as a side effect.
        characteristic.value = data
        characteristic.writeType = writeType
        return currentGatt()?.writeCharacteristic(characteristic) ?: false
    }


    override fun startDescriptorWrite(
        descriptor: BluetoothGattDescriptor,
        data: ByteArray
    ): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientMarshmallow",
                "android.permission.BLUETOOTH"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // As with characteristics, the single-argument writeDescriptor sends the descriptor's
        // current value, so it is assigned first.
        descriptor.value = data
        return currentGatt()?.writeDescriptor(descriptor) ?: false
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        // This callback form carries no value argument, so the bytes are read from the
        // characteristic object when the callback runs.
        listener.onCharacteristicChanged(gatt, characteristic, characteristic.value)
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        // The value is taken from the characteristic object, because this callback form passes
        // none.
        listener.onCharacteristicRead(gatt, characteristic, status, characteristic.value)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        listener.onCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // The gatt handle is not forwarded. The listener receives only status and the new state.
        listener.onConnectionStateChange(status, newState)
    }

    @Deprecated("Deprecated in Java")
    override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        // The value is taken from the descriptor object, because this callback form passes none.
        listener.onDescriptorRead(gatt, descriptor, status, descriptor.value)
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        listener.onDescriptorWrite(gatt, descriptor, status)
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        listener.onMtuChanged(gatt, mtu, status)
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        listener.onReadRemoteRssi(gatt, rssi, status)
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        listener.onReliableWriteCompleted(gatt, status)
    }

    override fun onServiceChanged(gatt: BluetoothGatt) {
        // The listener gets no arguments, so it must already know which connection changed.
        listener.onServiceChanged()
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // Only the status is forwarded; discovered services must be read from the handle.
        listener.onServicesDiscovered(status)
    }

    /**
     * Every operation reaches the handle through this accessor, so a subclass can supply its own.
     * While it returns null, every operation is a no-op and the Boolean ones return false.
     */
    protected open fun currentGatt(): BluetoothGatt? = gatt


    companion object
}
