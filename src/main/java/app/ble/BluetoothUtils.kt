/*
 * Looks up the system Bluetooth adapter on each call and answers questions about it: scanner
 * access, enabled state and whether a named device is bonded. If the system service or the adapter
 * is missing, the result is null or false rather than an exception. Separately, toBytes encodes
 * numbers into byte arrays through ByteBuffer.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder

public object BluetoothUtils {
    private fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return bluetoothManager?.adapter
    }

    public fun Context.getBluetoothLeScanner(): BluetoothLeScanner? {
        // The scanner is returned only when the adapter is enabled; otherwise the result is null.
        return getBluetoothAdapter(this)?.takeIf { it.isEnabled }?.bluetoothLeScanner
    }

    /**
     * Example: toBytes(0x0102) with the default order gives 02 01 00 00. Byte, Float and other
     * Number types give an empty array.
     */
    public fun <T : Number> toBytes(value: T, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ByteArray {
        return when (value) {
            is Short -> value.toShort().let { ByteBuffer.allocate(2).order(byteOrder).putShort(it).array() }
            is Int -> value.toInt().let { ByteBuffer.allocate(4).order(byteOrder).putInt(it).array() }
            is Long -> value.toLong().let { ByteBuffer.allocate(8).order(byteOrder).putLong(it).array() }
            is Double -> value.toDouble().let { ByteBuffer.allocate(8).order(byteOrder).putDouble(it).array() }
            else -> byteArrayOf()
        }
    }

    public fun Context.isBluetoothEnabled(): Boolean {
        return getBluetoothAdapter(this)?.isEnabled ?: false
    }

    /**
     * Returns null when the adapter is missing or off, and true only when both name and address
     * match. It returns false otherwise, including when bondedDevices is null. A null name matches
     * only a device whose name is null.
     */
    public fun isDeviceBonded(context: Context, name: String?, address: String?): Boolean? {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter?.isEnabled == true) {
            val bonded: Set<BluetoothDevice>? = bluetoothAdapter.bondedDevices
            if (bonded != null) {
                for (device in bonded) {
                    // Each bonded device is logged before it is compared, so the log ends at the
                    // first match.
                    BleLogger.logInfo("BLE_CONNECTIVITY", "bonded: ${device.address}  name: ${device.name}")
                    if(device.name == name && device.address == address) {
                        return true
                    }
                }
            }
            return false
        } else {
            return null
        }
    }
}
