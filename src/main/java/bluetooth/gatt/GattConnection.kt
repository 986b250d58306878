/*
 * Serializes GATT operations on one device through a queue so that at most one client operation is
 * in flight at a time, using the version-specific GattClient picked by GattClientFactory. Public
 * request methods wrap each operation in a Runnable, enqueue it and call processQueue, which
 * starts the head only while busy is false; a successful start sets busy. Client results arrive
 * through gattCallback, are posted onto handler, fanned out to every registered Callback, and then
 * clear busy and call processQueue to start the next operation. When an operation cannot be
 * started, the perform method reports GATT_FAILURE to the callbacks where it has one and moves on
 * to the next entry. Construction starts the connection immediately, and close drops queued work
 * and all callbacks.
 */
package bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import com.philips.connectivity.bluetooth.adapter.AndroidCentral
import connectivity.logging.ConnectivityLog
import hex.toHex
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

/**
 * connectionPriority is used only once, during init, and is not kept as a field; btGattCallback
 * becomes the first entry in callbacks.
 */
class GattConnection(
    private val context: Context,
    private val central: AndroidCentral,
    btGattCallback: Callback,
    private val device: BluetoothDevice,
    connectionPriority: Int,
    private val handler: Handler
) {

    /**
     * Methods with empty default bodies are optional for implementers. The data arrays passed in
     * are copies of the platform values; for onCharacteristicRead, data is null when the read
     * could not be started.
     */
    interface Callback {
        fun onConnectionStateChange(gatt: GattConnection, status: Int, newState: Int)
        fun onServicesDiscovered(gatt: GattConnection, status: Int)
        fun onReadRemoteRssi(gatt: GattConnection, rssi: Int, status: Int)
        fun onCharacteristicChanged(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            data: ByteArray?
        ) {}
        fun onMtuChanged(gatt: GattConnection, mtu: Int, status: Int)
        @Suppress("unused", "UNUSED_PARAMETER")
        fun onServiceChanged(gatt: GattConnection)
        fun onReliableWriteCompleted(gatt: GattConnection, status: Int) {}
        fun onDescriptorRead(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            data: ByteArray?
        ) {}
        fun onDescriptorWrite(
            gatt: GattConnection,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {}
        fun onCharacteristicWrite(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {}
        fun onCharacteristicRead(
            gatt: GattConnection,
            characteristic: BluetoothGattCharacteristic,
            status: Int,
            data: ByteArray?
        ) {}
    }

    /**
     * The set ignores a duplicate registration, and each forEach walks a snapshot, so adding a
     * callback during a dispatch does not change that dispatch.
     */
    private val callbacks = CopyOnWriteArraySet<Callback>()
    /**
     * Holds operations not yet started; processQueue removes only the head, in FIFO order.
     */
    private val queue = ConcurrentLinkedQueue<Runnable>()

    /**
     * Written only through setConnected, either from the connection-state callback or by outside
     * callers.
     */
    private var connected = false

    /**
     * True from a successful operation start until that operation's completion is handled. It is
     * written both by handler-posted work and by caller threads that reach processQueue.
     */
    @Volatile
    private var busy = false

    /**
     * The operation most recently taken from the queue. It is replaced on every poll and cleared
     * only by failPending.
     */
    private var pendingRunnable: Runnable? = null
    private val gattClient: GattClient

    /**
     * Adapts GattClient.Listener to this class; apart from the failPending check in
     * onCharacteristicRead, every method posts its work to handler before touching busy or
     * callbacks.
     */
    private val gattCallback = object : GattClient.Listener {

        override fun onConnectionStateChange(status: Int, newState: Int) {
            // Connection state changes update connected and notify listeners. A disconnect also
            // clears busy, since the in-flight operation's completion callback will not arrive.
            handler.post {
                ConnectivityLog.logInfo(
                    TAG,
                    "onConnectionStateChange, status=[${status.statusToString()}], state=[${newState.connectionStateToString()}]."
                )
                // Only STATE_CONNECTED counts as connected, so CONNECTING and DISCONNECTING both
                // leave connected false.
                setConnected(newState == BluetoothProfile.STATE_CONNECTED)
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    busy = false
                }
                callbacks.forEach { it.onConnectionStateChange(this@GattConnection, status, newState) }
            }
        }

        override fun onServicesDiscovered(status: Int) {
            handler.post {
                ConnectivityLog.logInfo(
                    TAG,
                    "onServicesDiscovered, size=[${gattClient.getServices().size}], status=[${status.statusToString()}]."
                )
                callbacks.forEach { it.onServicesDiscovered(this@GattConnection, status) }
                // busy is cleared only after the callbacks have run, so an operation queued from
                // inside a callback stays queued and is then started by the processQueue call
                // below.
                busy = false
                processQueue()
            }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            handler.post {
                ConnectivityLog.logInfo(
                    TAG,
                    "onReadRemoteRssi, rssi=[$rssi], status=[${status.statusToString()}]."
                )
                callbacks.forEach { it.onReadRemoteRssi(this@GattConnection, rssi, status) }
                busy = false
                processQueue()
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            // The array is copied before posting, so later changes the platform makes to its
            // buffer cannot reach callbacks that run later on the handler.
            val data = value.copy()
            handler.post {
                ConnectivityLog.logInfo(TAG, "onCharacteristicChanged, uuid=[${characteristic.uuid}].")
                // Notifications are not replies to a queued operation, so neither busy nor the
                // queue is touched here.
                callbacks.forEach { it.onCharacteristicChanged(this@GattConnection, characteristic, data) }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            handler.post {
                ConnectivityLog.logInfo(TAG, "onMtuChanged, mtu=[$mtu], status=[${status.statusToString()}].")
                callbacks.forEach { it.onMtuChanged(this@GattConnection, mtu, status) }
                busy = false
                processQueue()
            }
        }

        override fun onServiceChanged() {
            handler.post {
                ConnectivityLog.logInfo(TAG, "onServiceChanged.")
                // A service change is also unsolicited and does not release busy.
                callbacks.forEach { it.onServiceChanged(this@GattConnection) }
            }
        }

        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            value: ByteArray
        ) {
            val data = value.copy()
            handler.post {
                // The log shows the UUID of the characteristic that owns the descriptor, not the
                // descriptor's own UUID.
                val uuid = descriptor.characteristic.uuid
                ConnectivityLog.logInfo(TAG, "onDescriptorRead status, characteristic uuid=$uuid, status=[${status.statusToString()}].")
                callbacks.forEach { it.onDescriptorRead(this@GattConnection, descriptor, status, data) }
                busy = false
                processQueue()
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            handler.post {
                val uuid = descriptor.characteristic.uuid
                ConnectivityLog.logInfo(TAG, "onDescriptorWrite, characteristic uuid=$uuid, status=[${status.statusToString()}].")
                callbacks.forEach { it.onDescriptorWrite(this@GattConnection, descriptor, status) }
                busy = false
                processQueue()
            }
        }

        override fun onCharacteristicRead(
            @Suppress("UNUSED_PARAMETER") gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int,
            value: ByteArray
        ) {
            // a failed status re-runs the pending operation instead of notifying the callbacks
            if (failPending(status)) {
                return
            }
            // Reached on success, or on a failure with no pending operation; in both cases the
            // callbacks get the copied value and the queue advances.
            val data = value.copy()
            handler.post {
                ConnectivityLog.logInfo(TAG, "onCharacteristicRead, uuid=[${characteristic.uuid}], status=[${status.statusToString()}].")
                callbacks.forEach { it.onCharacteristicRead(this@GattConnection, characteristic, status, data) }
                busy = false
                processQueue()
            }
        }

        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
            handler.post {
                ConnectivityLog.logInfo(TAG, "onReliableWriteCompleted, status=[${status.statusToString()}].")
                callbacks.forEach { it.onReliableWriteCompleted(this@GattConnection, status) }
                busy = false
                processQueue()
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            handler.post {
                ConnectivityLog.logInfo(TAG, "onCharacteristicWrite, uuid=[${characteristic.uuid}], status=[${status.statusToString()}].")
                callbacks.forEach { it.onCharacteristicWrite(this@GattConnection, characteristic, status) }
                busy = false
                processQueue()
            }
        }
    }

    init {
        // The callback is registered before connect() so that the first connection-state change
        // already reaches it.
        addCallback(btGattCallback)
        gattClient = GattClientFactory.create(device, context, gattCallback, central.isAndroid12GattClientForced)
        // The Boolean result of connect() is ignored, and a connection priority is requested right
        // after it without waiting for the connected state.
        gattClient.connect()
        ConnectivityLog.logInfo(TAG, "Requesting connection priority [${connectionPriority.priorityToString()}].")
        gattClient.requestConnectionPriority(connectionPriority)
    }

    /**
     * Only the two common codes get names; any other code is logged as its number, so 5 becomes
     * "5".
     */
    private fun Int.statusToString(): String = when (this) {
        BluetoothGatt.GATT_SUCCESS -> "SUCCESS"
        BluetoothGatt.GATT_FAILURE -> "FAILURE"
        else -> toString()
    }


    /**
     * Copies the given ByteArray.
     *
     * @see java.util.Arrays.copyOf
     */
    private fun ByteArray?.copy(): ByteArray = this?.copyOf() ?: byteArrayOf()

    /**
     * Used only for the log line in init; any other value logs as "Unknown".
     */
    private fun Int.priorityToString(): String = when (this) {
        BluetoothGatt.CONNECTION_PRIORITY_BALANCED -> "BALANCED"
        BluetoothGatt.CONNECTION_PRIORITY_HIGH -> "HIGH"
        BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER -> "LOW_POWER"
        else -> "Unknown"
    }

    private fun Int.connectionStateToString(): String = when (this) {
        BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
        BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
        BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
        BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
        else -> "Unknown"

    }

    /**
     * busy is cleared before the task runs because the re-run operation sets busy again on a
     * successful start, and on a failed start its own processQueue call would otherwise return at
     * once.
     */
    class ReleaseTask(private val task: Runnable, private val connection: GattConnection) : Runnable {
        override fun run() {
            connection.busy = false
            task.run()
        }
    }

    /**
     * If an operation is pending and the status is not a success, posts the pending operation
     * again with the busy flag released and clears it.
     *
     * @param status the bluetooth operation result status
     * @return true if the pending operation was re-posted
     */
    private fun failPending(status: Int): Boolean {
        // Both conditions are needed. For example, a characteristic read that fails with
        // GATT_FAILURE while a pending operation exists is re-posted and returns true, so the
        // callbacks are not notified and busy stays true until the ReleaseTask runs; a success
        // status returns false.
        if (pendingRunnable != null && status != BluetoothGatt.GATT_SUCCESS) {
            handler.post(ReleaseTask(pendingRunnable!!, this))
            pendingRunnable = null
            return true
        }
        return false
    }

    fun isConnected(): Boolean = connected

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic) {
        ConnectivityLog.logWarning(TAG, "Read characteristic, uuid=[${characteristic.uuid}].")
        // If the connection is idle, processQueue starts the read at once on the caller's thread;
        // otherwise it waits until a completion handler calls processQueue.
        queue.add(Runnable { performRead(characteristic) })
        processQueue()
    }

    private fun performRead(characteristic: BluetoothGattCharacteristic) {
        if (gattClient.startRead(characteristic)) {
            // busy stays true until onCharacteristicRead is handled.
            busy = true
        } else {
            // On a failed start, the callbacks are notified synchronously on the current thread
            // with null data, and the queue moves on.
            callbacks.forEach {
                it.onCharacteristicRead(
                    this,
                    characteristic,
                    BluetoothGatt.GATT_FAILURE,
                    null
                )
            }
            processQueue()
        }
    }

    fun addCallback(btGattCallback: Callback) {
        callbacks.add(btGattCallback)
    }

    fun requestMtu(mtu: Int) {
        ConnectivityLog.logWarning(TAG, "Request MTU, mtu=[$mtu].")
        // The range is checked before queuing, so a bad value throws in the caller. For example,
        // 517 is rejected, while 23 and 512 are both accepted.
        if (mtu < 23 || mtu > 512) {
            throw IllegalArgumentException("MTU must be between 23 and 512")
        }
        queue.add(Runnable { performRequestMtu(mtu) })
        processQueue()
    }

    private fun performRequestMtu(mtu: Int) {
        if (gattClient.startMtuRequest(mtu)) {
            busy = true
        } else {
            // A failed MTU start notifies no callback; the queue simply advances.
            processQueue()
        }
    }

    /**
     * Enable or disable notifications for a given characteristic.
     */
    fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enabled: Boolean): Boolean {
        Objects.requireNonNull(characteristic)
        // This bypasses the queue, runs immediately and never changes busy; the client's result is
        // returned directly.
        val isSuccess = gattClient.setNotification(characteristic, enabled)
        if (isSuccess) {
            ConnectivityLog.logWarning(
                TAG,
                "Characteristic notifications ${if (enabled) "enabled" else "disabled"}, uuid=[${characteristic.uuid}]."
            )
        } else {
            ConnectivityLog.logErrorWithStack(
                TAG,
                "Error ${if (enabled) "enabling" else "disabling"} characteristic notifications, uuid=[${characteristic.uuid}]."
            )
        }
        return isSuccess
    }

    fun setConnected(isConnected: Boolean) {
        this.connected = isConnected
    }

    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray, writeType: Int) {
        ConnectivityLog.logWarning(
            TAG,
            "Write characteristic, uuid=[${characteristic.uuid}], data=[${data.toHex()}], writeType=[$writeType]."
        )
        Objects.requireNonNull(data)
        // The bytes are copied when the call is made, so changes the caller makes to data
        // afterwards do not affect what is written later.
        val valueCopy = data.copy()
        queue.add(Runnable { performWrite(characteristic, writeType, valueCopy) })
        processQueue()
    }

    private fun performWrite(
        characteristic: BluetoothGattCharacteristic,
        writeType: Int,
        data: ByteArray
    ) {
        // The write type is stored on the characteristic and also passed to startWrite.
        characteristic.writeType = writeType
        if (gattClient.startWrite(characteristic, data, writeType)) {
            busy = true
        } else {
            callbacks.forEach { it.onCharacteristicWrite(this, characteristic, BluetoothGatt.GATT_FAILURE) }
            processQueue()
        }
    }

    fun writeDescriptor(descriptor: BluetoothGattDescriptor, data: ByteArray) {
        ConnectivityLog.logWarning(
            TAG,
            "Write descriptor, characteristic uuid=[${descriptor.characteristic.uuid}], data=[${data.toHex()}]."
        )
        Objects.requireNonNull(data)
        val valueCopy = data.copy()
        queue.add(Runnable { performWriteDescriptor(descriptor, valueCopy) })
        processQueue()
    }

    private fun performWriteDescriptor(
        descriptor: BluetoothGattDescriptor,
        data: ByteArray
    ) {
        if (gattClient.startDescriptorWrite(descriptor, data)) {
            busy = true
        } else {
            callbacks.forEach { it.onDescriptorWrite(this, descriptor, BluetoothGatt.GATT_FAILURE) }
            processQueue()
        }
    }

    fun close() {
        ConnectivityLog.logWarning(TAG, "Close.")
        // After close, queued operations are discarded without any callback, and every callback is
        // removed, including the one passed to the constructor.
        gattClient.close()
        queue.clear()
        callbacks.clear()
    }

    fun disconnect() {
        ConnectivityLog.logWarning(TAG, "Disconnect.")
        // The queue is left intact; busy is released only when the DISCONNECTED state change is
        // handled.
        gattClient.disconnect()
    }

    fun discoverServices() {
        ConnectivityLog.logWarning(TAG, "Discover services.")
        // Discovery is queued like any other operation, so it starts only after earlier operations
        // finish.
        queue.add(Runnable { startServiceDiscovery() })
        processQueue()
    }

    /**
     * Delay service discovery by 1600ms or 300ms depending on whether auto-connect is used
     * for the device or not.
     */
    private fun startServiceDiscovery() {
        // The delay is 1600 ms with auto-connect and 300 ms without. busy is set during the
        // delay, so operations queued meanwhile wait for discovery.
        busy = true
        val delay = if (gattClient.useAutoConnect(device)) 1600L else 300L
        ConnectivityLog.logDebug(TAG, "Delaying service discovery for $delay ms.")
        // Unlike the other operations, the client call runs later on the handler thread instead of
        // on the thread that dequeued it.
        handler.postDelayed({ runServiceDiscovery() }, delay)
    }

    private fun runServiceDiscovery() {
        if (gattClient.startDiscovery()) {
            ConnectivityLog.logDebug(TAG, "Service discovery started.")
            // busy stays true until onServicesDiscovered is handled.
            busy = true
        } else {
            ConnectivityLog.logVerbose(TAG, "Service discovery not started.")
            callbacks.forEach { it.onServicesDiscovered(this, BluetoothGatt.GATT_FAILURE) }
            // busy must be cleared explicitly here because startServiceDiscovery set it before the
            // delay.
            busy = false
            processQueue()
        }
    }

    /**
     * This delegates to the client, which returns an empty list while there is no connection
     * object or before discovery.
     */
    fun getServices(): List<BluetoothGattService> = gattClient.getServices()

    /**
     * Executes the next queued runnable if we are not busy and set the runnable to be executed
     * as pending work
     */
    @Synchronized
    private fun processQueue() {
        // At most one operation is started per call; the next one follows from a completion
        // handler or a failed-start path that calls processQueue again. The lock is reentrant, so
        // a chain of failed starts recurses through the queue within one outer call. Because a
        // successful start sets busy inside run() while the lock is held, two threads cannot both
        // start an operation.
        if (busy || queue.isEmpty()) {
            return
        }
        pendingRunnable = queue.poll()
        pendingRunnable?.run()
    }
    companion object {

        private val TAG = "BTGatt"

        /**
         * Tells us if the `status` received in a callback is a
         * retryable error, meaning that the operation should be retried.
         *
         * @param status the status received in a callback
         * @return true is the `status` indicates a retryable error
         */
        @Suppress("RedundantContainsCheck")
        fun isRetryableStatus(status: Int): Boolean = when (status) {
            // Returns true only for 62, 133, GATT_CONNECTION_CONGESTED and GATT_FAILURE; the codes
            // listed here and all others return false.
            8, 19, 22 -> false
            62,
            133,
            BluetoothGatt.GATT_CONNECTION_CONGESTED,
            BluetoothGatt.GATT_FAILURE -> true
            else -> false
        }
    }
}
