/*
 * Wraps one Android GATT characteristic on a shared GattConnection, turning read, write and
 * notify-setup requests into connection calls and reporting each outcome to a single listener.
 * Construction registers a callback on the connection. That callback filters events down to this
 * characteristic, clears the matching awaiting flag and forwards the result. Requests fail at once
 * through the listener when the connection is down or the characteristic's properties forbid the
 * operation. The awaiting flags record outstanding requests, so that a disconnect or a failed
 * bonding can finish them with an error through completePending. The notifying state changes only
 * after a successful write to the client configuration descriptor.
 */
package com.philips.connectivity.bluetooth.adapter.internal

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import bluetooth.gatt.GattConnection
import com.philips.connectivity.bluetooth.api.AttError
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CommonBLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import java.util.Arrays
import java.util.UUID

internal class AndroidCharacteristic(
    private val btGatt: GattConnection,
    private val characteristic: BluetoothGattCharacteristic,
    override val service: GattService
) : Characteristic {

    /**
     * Listener for internal callbacks passed to the owner.
     */
    interface CharacteristicListener {
        /**
         * Receives both read responses and notification or indication values, the latter always
         * with a null error; bytes is null when a request fails before reaching the device.
         */
        fun onReadResult(bytes: ByteArray?, characteristic: Characteristic, error: BLEError?)
        fun onWriteResult(characteristic: Characteristic, error: BLEError?)
        fun onNotifyResult(characteristic: Characteristic, error: BLEError?)
    }

    companion object {
        /**
         * Client configuration descriptor UUID: setNotify writes to this descriptor, and
         * onDescriptorWrite only reacts to writes on it.
         */
        private val CLIENT_CONFIG_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * The awaiting flags are set when a request is sent and cleared when its callback arrives or
     * completePending answers it; a set flag means the listener still owes a result.
     */
    private var awaitingDescriptorWrite: Boolean = false
    private var awaitingRead: Boolean = false
    private var awaitingWrite: Boolean = false
    private var listener: CharacteristicListener? = null
    private var notifying: Boolean = false
    /**
     * Keeps the value handed to writeDescriptor until onDescriptorWrite, so the outcome can be
     * compared with the disable value; it is cleared on every client configuration descriptor
     * callback for this characteristic.
     */
    private var pendingDescriptorValue: ByteArray? = null

    /**
     * The callback is registered on the shared connection, so it sees events for every
     * characteristic; each handler compares against getCharacteristic() to ignore events for other
     * characteristics.
     */
    private val gattCallback = object : GattConnection.Callback {
        override fun onReadRemoteRssi(gatt: GattConnection, rssi: Int, status: Int) {
            // not used
        }

        override fun onMtuChanged(gatt: GattConnection, mtu: Int, status: Int) {
            // not used
        }

        override fun onServicesDiscovered(gatt: GattConnection, status: Int) {
            // not used.
        }

        override fun onCharacteristicRead(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int,
            data: ByteArray?
        ) {
            if (characteristic == getCharacteristic()) {
                awaitingRead = false
                // statusToError yields null for GATT_SUCCESS, so a successful read reaches the
                // listener with data and no error.
                listener?.onReadResult(data, this@AndroidCharacteristic, statusToError(status))
            }
        }

        override fun onCharacteristicWrite(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (characteristic == getCharacteristic()) {
                awaitingWrite = false
                listener?.onWriteResult(this@AndroidCharacteristic, statusToError(status))
            }
        }

        override fun onCharacteristicChanged(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            data: ByteArray?
        ) {
            if (characteristic == getCharacteristic() && data != null) {
                // Notifications and indications reuse onReadResult with a null error and leave
                // awaitingRead untouched; null payloads are dropped.
                listener?.onReadResult(data, this@AndroidCharacteristic, null)
            }
        }

        override fun onReliableWriteCompleted(gatt: GattConnection, status: Int) {
            // not supported.
            throw UnsupportedOperationException("onReliableWriteCompleted")
        }

        override fun onConnectionStateChange(
            gatt: GattConnection,
            status: Int,
            newState: Int
        ) {
            // Any state other than connected, such as disconnecting, fails every outstanding
            // tracked request with PERIPHERAL_NOT_CONNECTED.
            if (newState != BluetoothProfile.STATE_CONNECTED) {
                completePending(CommonBLEError.PERIPHERAL_NOT_CONNECTED.toBLEError())
            }
        }

        override fun onDescriptorRead(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            data: ByteArray?
        ) {
            if (descriptor.characteristic == getCharacteristic()) {
                // this callback is not used.
            }
        }

        override fun onDescriptorWrite(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            // Only writes to the client configuration descriptor count. Any successfully written value
            // other than the disable value marks this as notifying, so enabling indications counts too.
            if (descriptor.characteristic == getCharacteristic() && descriptor.uuid == CLIENT_CONFIG_UUID) {
                val value = pendingDescriptorValue
                pendingDescriptorValue = null
                if (value != null && status == BluetoothGatt.GATT_SUCCESS) {
                    // A failed status leaves notifying as it was but still reports the error
                    // below. For example, a failed enable on an already disabled characteristic
                    // keeps notifying false.
                    notifying = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                }
                awaitingDescriptorWrite = false
                listener?.onNotifyResult(this@AndroidCharacteristic, statusToError(status))
            }
        }

        override fun onServiceChanged(gatt: GattConnection) {
            // not used.
        }
    }

    init {
        btGatt.addCallback(gattCallback)
    }

    override val uuid: Uuid get() {
        return Uuid.fromString(characteristic.uuid.toString())
    }

    fun getCharacteristic(): BluetoothGattCharacteristic {
        return characteristic
    }

    override val isReadable: Boolean get() {
        // Each property check is a bit test on the mask. For example, properties 0x0A (read and
        // write) AND PROPERTY_READ 0x02 gives 0x02, which is greater than 0, so the result is
        // true.
        return characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0
    }

    override val isWritable: Boolean get() {
        return characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE > 0
    }

    override val isWritableWithoutResponse: Boolean get() {
        return characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0
    }

    override val isNotifiable: Boolean get() {
        return characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0
    }

    private val isSignedWritable: Boolean
        get() = characteristic.properties and BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE > 0

    override val isIndicatable: Boolean get() {
        return characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE > 0
    }

    fun getListener(): CharacteristicListener? {
        return listener
    }

    fun setAwaitingDescriptorWrite(awaitingDescriptorWrite: Boolean) {
        this.awaitingDescriptorWrite = awaitingDescriptorWrite
    }

    fun setAwaitingRead(awaitingRead: Boolean) {
        this.awaitingRead = awaitingRead
    }

    fun setAwaitingWrite(awaitingWrite: Boolean) {
        this.awaitingWrite = awaitingWrite
    }

    fun isNotifying(): Boolean {
        return notifying
    }

    fun onBondStateChanged(
        previousBondState: Int,
        newBondState: Int
    ) {
        // A fall from BOND_BONDING to BOND_NONE is treated as a failed pairing, so outstanding
        // requests finish with GATT_INSUFFICIENT_AUTHENTICATION; other transitions are ignored.
        if (previousBondState == BluetoothDevice.BOND_BONDING && newBondState == BluetoothDevice.BOND_NONE) {
            completePending(AttError.GATT_INSUFFICIENT_AUTHENTICATION.toBLEError())
        }
    }

    /**
     * A missing connection or a missing read property is reported synchronously; otherwise the
     * result arrives later through onCharacteristicRead.
     */
    fun read() {
        if (!btGatt.isConnected()) {
            listener?.onReadResult(null, this, CommonBLEError.PERIPHERAL_NOT_CONNECTED.toBLEError())
        } else if (isReadable) {
            awaitingRead = true
            btGatt.readCharacteristic(characteristic)
        } else {
            listener?.onReadResult(null, this, statusToError(BluetoothGatt.GATT_READ_NOT_PERMITTED))
        }
    }

    fun setListener(listener: CharacteristicListener?) {
        this.listener = listener
    }

    /**
     * The descriptor value is chosen first. Notify is preferred over indicate when both are
     * supported, and disabling always writes the disable value, even when neither property exists.
     */
    fun setNotify(enable: Boolean) {
        val value = when {
            enable -> when {
                isNotifiable -> BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                isIndicatable -> BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                else -> {
                    listener?.onNotifyResult(
                        this,
                        AttError.GATT_REQUEST_NOT_SUPPORTED.toBLEError(
                            "Characteristic [${characteristic.uuid}] does not have notify or indicate property."
                        )
                    )
                    return
                }
            }
            else -> BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
        // The connection is checked only after the value is chosen, so a characteristic without
        // notify or indicate reports GATT_REQUEST_NOT_SUPPORTED even while disconnected.
        if (!btGatt.isConnected()) {
            listener?.onNotifyResult(this, CommonBLEError.PERIPHERAL_NOT_CONNECTED.toBLEError())
        } else {
            val descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID)
            // setCharacteristicNotification is evaluated before the null check, so it runs even
            // when the descriptor is null. If it returns false or the descriptor is missing,
            // GATT_FAILURE is reported and nothing is written.
            if (btGatt.setCharacteristicNotification(characteristic, enable) && descriptor != null) {
                awaitingDescriptorWrite = true
                pendingDescriptorValue = value
                btGatt.writeDescriptor(descriptor, value)
            } else {
                listener?.onNotifyResult(this, statusToError(BluetoothGatt.GATT_FAILURE))
            }
        }
    }

    /**
     * Sets the flag directly, independent of the value that onDescriptorWrite derives from the
     * descriptor write.
     */
    fun setNotifying(notifying: Boolean) {
        this.notifying = notifying
    }

    /**
     * Maps GATT_SUCCESS to null and known ATT codes to their AttError. Any other code becomes a
     * generic BLEError that keeps the raw numeric status.
     */
    private fun statusToError(statusCode: Int): BLEError? {
        val result: BLEError? = when (statusCode) {
            BluetoothGatt.GATT_SUCCESS -> null
            else -> AttError.fromValue(statusCode)?.toBLEError()
                ?: BLEError("AndroidSpecificATTError", statusCode, null)
        }
        return result
    }

    /**
     * Converts the API write type into the Android write-type constant that writeCharacteristic
     * expects.
     */
    private fun writeTypeToProperty(writeType: Characteristic.WriteType): Int {
        return when (writeType) {
            Characteristic.WriteType.WithoutResponse -> BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            Characteristic.WriteType.WithResponse -> BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            Characteristic.WriteType.Signed -> BluetoothGattCharacteristic.WRITE_TYPE_SIGNED
            else -> throw UnsupportedOperationException("No support for writeType $writeType")
        }
    }

    /**
     * Fails each outstanding request once with the given error and clears its flag, so a second
     * call reports nothing unless new requests were sent in between.
     */
    private fun completePending(error: BLEError?) {
        if (awaitingRead) {
            listener?.onReadResult(null, this, error)
            awaitingRead = false
        }
        if (awaitingWrite) {
            listener?.onWriteResult(this, error)
            awaitingWrite = false
        }
        if (awaitingDescriptorWrite) {
            listener?.onNotifyResult(this, error)
            awaitingDescriptorWrite = false
        }
    }

    fun write(bytes: ByteArray, writeType: Characteristic.WriteType) {
        // Each write type is checked against its own property bit. For example, a Signed write on
        // a characteristic with only PROPERTY_WRITE is rejected with GATT_WRITE_NOT_PERMITTED.
        val writeTypeSupported = when (writeType) {
            Characteristic.WriteType.WithoutResponse -> isWritableWithoutResponse
            Characteristic.WriteType.WithResponse -> isWritable
            Characteristic.WriteType.Signed -> isSignedWritable
        }
        when {
            !btGatt.isConnected() -> listener?.onWriteResult(this, CommonBLEError.PERIPHERAL_NOT_CONNECTED.toBLEError())
            writeTypeSupported -> {
                // Writes without response are not tracked, so completePending does not report
                // them; any onCharacteristicWrite callback for them still reaches the listener.
                if (writeType != Characteristic.WriteType.WithoutResponse) {
                    awaitingWrite = true
                }
                btGatt.writeCharacteristic(characteristic, bytes, writeTypeToProperty(writeType))
            }
            else -> {
                listener?.onWriteResult(this, statusToError(BluetoothGatt.GATT_WRITE_NOT_PERMITTED))
            }
        }
    }
}
