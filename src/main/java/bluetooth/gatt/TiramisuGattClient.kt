/*
 * Sends writes through the BluetoothGatt overloads that take the value as an argument, instead of
 * first storing it on the characteristic or descriptor. Before each write it checks for
 * BLUETOOTH_CONNECT, then turns the integer status the call returns into a Boolean. Reads,
 * discovery, connection and MTU calls are inherited unchanged from SnowConeGattClient. The
 * callbacks that carry a value forward it straight to the listener, while the deprecated overrides
 * in MarshmallowGattClient read it from the object.
 */
package bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import app.permission.check.PermissionChecker

internal open class TiramisuGattClient(
    bluetoothDevice: BluetoothDevice,
    context: Context,
    listener: GattClient.Listener
) :
    SnowConeGattClient(bluetoothDevice, context, listener) {
    override fun startWrite(
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray,
        writeType: Int
    ): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientTiramisu",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        // If there is no gatt, the null result does not equal SUCCESS, so this returns false, and
        // so does any error status.
        return currentGatt()?.writeCharacteristic(characteristic, data, writeType) == BluetoothStatusCodes.SUCCESS
    }

    override fun startDescriptorWrite(
        descriptor: BluetoothGattDescriptor,
        data: ByteArray
    ): Boolean {
        // Check if the required permissions have been granted
        if (!PermissionChecker.hasPermission(
                "ConnectivityBluetoothAdapter",
                "GattClientTiramisu",
                "android.permission.BLUETOOTH_CONNECT"
            )
        ) {
            // If the required permissions have not been granted, return without performing any action
            return false
        }
        descriptor.value = data
        return currentGatt()?.writeDescriptor(
            descriptor,
            data
        ) == BluetoothStatusCodes.SUCCESS
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        listener.onCharacteristicChanged(gatt, characteristic, value)
    }

    /**
     * The platform passes the value before the status, but the listener takes the status first, so
     * the two are swapped here.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        listener.onCharacteristicRead(gatt, characteristic, status, value)
    }

    override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
        value: ByteArray
    ) {
        listener.onDescriptorRead(gatt, descriptor, status, value)
    }

    companion object
}
