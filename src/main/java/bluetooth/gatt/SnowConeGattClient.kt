package bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import app.permission.check.PermissionChecker

/**
 * Same behavior as MarshmallowGattClient, but every operation checks
 * android.permission.BLUETOOTH_CONNECT, the runtime permission Android 12 requires for GATT calls,
 * under this class's own tag. Callbacks are inherited unchanged. On denial, Boolean operations
 * return false and Unit operations do nothing.
 */
internal open class SnowConeGattClient(
    bluetoothDevice: BluetoothDevice,
    context: Context,
    listener: GattClient.Listener
) :
    MarshmallowGattClient(bluetoothDevice, context, listener) {
    /**
     * Close this Bluetooth GATT client.
     */
    override fun close() {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return
        }
        currentGatt()?.close()
    }

    /**
     * Attempts to connect to a GATT Server hosted on device.
     */
    override fun connect(): Boolean {
        // Connection is gated on BLUETOOTH_CONNECT instead of BLUETOOTH.
        return connectGatt("android.permission.BLUETOOTH_CONNECT")
    }

    /**
     * Disconnects an established connection, or cancels a connection attempt currently in progress.
     */
    override fun disconnect() {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // True only means discovery was queued. A null handle gives false, and the result arrives
        // in onServicesDiscovered.
        return currentGatt()?.discoverServices() ?: false
    }

    /**
     * Returns whether the device is bonded.
     */
    override fun useAutoConnect(bluetoothDevice: BluetoothDevice): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // From Android 12, reading bondState needs BLUETOOTH_CONNECT. That is why the check comes
        // before the read, and a denied permission yields false.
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        return currentGatt()?.readCharacteristic(characteristic) ?: false
    }


    /**
     * This operation is gated like the others. On denial the request is dropped without any signal
     * to the caller.
     */
    override fun requestConnectionPriority(connectionPriority: Int) {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return
        }
        // The platform's return value is ignored, so acceptance of the priority change is not
        // reported.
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // This only changes local delivery. The remote device also needs its client configuration
        // descriptor written before it notifies.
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // The value and write type must be on the characteristic before the single-argument write,
        // because that call sends what the object holds.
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
                "GattClientSnowCone",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // The single-argument writeDescriptor sends the descriptor's current value, so it is set
        // first.
        descriptor.value = data
        return currentGatt()?.writeDescriptor(descriptor) ?: false
    }


    companion object
}
